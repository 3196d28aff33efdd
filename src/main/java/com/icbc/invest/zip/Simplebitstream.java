/*
 * Holds one entry of a bit-coding table: the code bits and their bit length, a data length, a
 * one-byte code kind, and the coded data with a bias, plus two tests that classify the entry by
 * its code kind.
 */
package com.icbc.invest.zip;

class Simplebitstream
{

    public Simplebitstream(byte wCodeBits, byte nCodeLen, byte nDataLen, 
            byte cCode, int dwCodeData, int dwDataBias)
    {
        m_wCodeBits = wCodeBits;
        m_nCodeLen = nCodeLen;
        m_nDataLen = nDataLen;
        m_cCode = cCode;
        m_dwCodeData = dwCodeData;
        m_dwDataBias = dwDataBias;
    }

    public boolean IsBitPos()
    {
        return m_cCode == 80;
    }

    public boolean IsOriginalData()
    {
        // Either of two code kinds counts as original data; any other value, including 80, returns
        // false.
        return m_cCode == 68 || m_cCode == 77;
    }

    public byte m_wCodeBits;
    public byte m_nCodeLen;
    public byte m_nDataLen;
    public byte m_cCode;
    public int m_dwCodeData;
    public int m_dwDataBias;
}
