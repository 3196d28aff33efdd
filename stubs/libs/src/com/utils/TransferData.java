// Stand-in for the secure-keyboard SDK (com.utils, outside code): one key press as the SDK's
// keyboard hands it to its handler.
package com.utils;

public class TransferData {
	public String m_sContent;
	public int m_iX;
}
