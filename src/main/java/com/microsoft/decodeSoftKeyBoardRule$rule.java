/*
 * Holds one parsed decoding rule: a 1-based position, a rule code, and a parameter that stays zero
 * for code 1.
 */
package com.microsoft;

class decodeSoftKeyBoardRule$rule
{
  final decodeSoftKeyBoardRule owner;
  int m_iPos;
  int m_iRuleCode;
  int m_iParam;

  decodeSoftKeyBoardRule$rule(decodeSoftKeyBoardRule owner)
  {
    this.owner = owner;
    this.m_iPos = 0;
    this.m_iRuleCode = 0;
    this.m_iParam = 0;
  }
}
