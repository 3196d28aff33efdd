/*
 * Adds a release call for audio hardware to the reader contract.
 */
package com.icbc.mpay.seadpater.extreader;

import com.icbc.mpay.seadpater.BaseReader;

public interface AudioExtReader extends BaseReader{
    /***释放音频硬件设备***/
    boolean uninitAudio();
}
