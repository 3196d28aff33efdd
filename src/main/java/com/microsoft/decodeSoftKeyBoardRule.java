/*
 * Decodes soft-keyboard input by mapping three-character codes back to single characters through
 * two parallel 98-entry tables: a source table of characters and a key table of codes. The
 * constructor fills both tables, initChangeKeyCode can rotate either one, and initRules parses a
 * rule string into per-position rules. decodeByRule needs those rules. It cuts the input into one-
 * or three-character parts by position and sends each three-character part through getSourceByRule
 * to a position-based or permutation-based lookup. cleanMemory drops all three tables, after which
 * the lookups and initChangeKeyCode return null or false.
 */
package com.microsoft;

import java.util.Vector;

public class decodeSoftKeyBoardRule
{
  /**
   * Index i of the source table pairs with index i of the key table. The lookups check that the
   * two sizes match, and both are built with 98 entries.
   */
  private Vector<String> m_oaSource = null;
  private Vector<String> m_oaKey = null;
  /**
   * Parsed rules, null until initRules runs. decodeByRule returns null while this is null or
   * empty.
   */
  private Vector<decodeSoftKeyBoardRule$rule> m_oaRules = null;

  public decodeSoftKeyBoardRule()
  {
    initSourceArray();

    this.m_oaKey = new Vector();

    this.m_oaKey.add("zle");
    this.m_oaKey.add("mco");
    this.m_oaKey.add("gsp");
    this.m_oaKey.add("dgx");
    this.m_oaKey.add("kon");
    this.m_oaKey.add("bar");
    this.m_oaKey.add("yvt");
    this.m_oaKey.add("riq");
    this.m_oaKey.add("wxu");
    this.m_oaKey.add("jfh");

    this.m_oaKey.add("917");
    this.m_oaKey.add("728");
    this.m_oaKey.add("352");
    this.m_oaKey.add("448");
    this.m_oaKey.add("136");
    this.m_oaKey.add("857");
    this.m_oaKey.add("436");
    this.m_oaKey.add("769");
    this.m_oaKey.add("503");
    this.m_oaKey.add("525");
    this.m_oaKey.add("973");
    this.m_oaKey.add("183");
    this.m_oaKey.add("864");
    this.m_oaKey.add("972");
    this.m_oaKey.add("334");
    this.m_oaKey.add("751");
    this.m_oaKey.add("422");
    this.m_oaKey.add("133");
    this.m_oaKey.add("734");
    this.m_oaKey.add("598");
    this.m_oaKey.add("705");
    this.m_oaKey.add("688");
    this.m_oaKey.add("414");
    this.m_oaKey.add("321");
    this.m_oaKey.add("315");
    this.m_oaKey.add("260");

    this.m_oaKey.add("^(]");
    this.m_oaKey.add("_;*");
    this.m_oaKey.add("(@=");
    this.m_oaKey.add(";&(");
    this.m_oaKey.add("~|*");
    this.m_oaKey.add("?@:");
    this.m_oaKey.add("<%{");
    this.m_oaKey.add("[{~");
    this.m_oaKey.add("*>}");
    this.m_oaKey.add("/`.");
    this.m_oaKey.add("<{+");
    this.m_oaKey.add("`(}");
    this.m_oaKey.add("=#+");
    this.m_oaKey.add("%.;");
    this.m_oaKey.add("`@}");
    this.m_oaKey.add("_/?");
    this.m_oaKey.add("@~&");
    this.m_oaKey.add("$+?");
    this.m_oaKey.add("}[~");
    this.m_oaKey.add("!/?");
    this.m_oaKey.add("{:(");
    this.m_oaKey.add("*(=");
    this.m_oaKey.add("](%");
    this.m_oaKey.add("!(!");
    this.m_oaKey.add("!;-");
    this.m_oaKey.add("=*$");

    this.m_oaKey.add("MEI");
    this.m_oaKey.add("VOX");
    this.m_oaKey.add("UBQ");
    this.m_oaKey.add("HEY");
    this.m_oaKey.add("GHV");
    this.m_oaKey.add("SFE");
    this.m_oaKey.add("ZRH");
    this.m_oaKey.add("ZRE");
    this.m_oaKey.add("PEH");
    this.m_oaKey.add("GBH");

    this.m_oaKey.add("KBD");
    this.m_oaKey.add("JTG");
    this.m_oaKey.add("VDG");
    this.m_oaKey.add("IOE");
    this.m_oaKey.add("ERU");
    this.m_oaKey.add("UMQ");
    this.m_oaKey.add("XZI");
    this.m_oaKey.add("MSZ");
    this.m_oaKey.add("WKQ");
    this.m_oaKey.add("XAC");

    this.m_oaKey.add("GYS");
    this.m_oaKey.add("XND");
    this.m_oaKey.add("UXS");
    this.m_oaKey.add("QAK");
    this.m_oaKey.add("ITP");
    this.m_oaKey.add("DNQ");
    this.m_oaKey.add("PZL");
    this.m_oaKey.add("LIY");
    this.m_oaKey.add("VGE");
    this.m_oaKey.add("SQN");

    this.m_oaKey.add("WHE");
    this.m_oaKey.add("KFY");
    this.m_oaKey.add("RVH");
    this.m_oaKey.add("COM");
    this.m_oaKey.add("ADT");
    this.m_oaKey.add("IOS");
  }

  private boolean divideRules(String ruleString)
  {
    if ((ruleString == null) || (ruleString.length() <= 0) || (this.m_oaRules == null))
      return false;

    String rest = null;

    int param = 0;
    int pos = 0;
    int ruleCode = 0;
    int posLength = 0;
    try
    {
      // A rule is one digit giving the position's digit count, then the position, then one
      // rule-code digit. Unless the code is 1, it continues with one digit giving the parameter's
      // digit count and then the parameter. "15213" parses to position 5, code 2, parameter 3.
      posLength = Integer.parseInt(ruleString.substring(0, 1));
      pos = Integer.parseInt(ruleString.substring(1, 1 + posLength));
      ruleCode = Integer.parseInt(ruleString.substring(1 + posLength, 2 + posLength));
      if (ruleCode != 1)
      {
        int paramLength = Integer.parseInt(ruleString.substring(2 + posLength, 3 + posLength));
        param = Integer.parseInt(ruleString.substring(3 + posLength, 3 + posLength + paramLength));
        posLength += 3;
        rest = ruleString.substring(posLength + paramLength);
      }
      else {
        rest = ruleString.substring(2 + posLength);
      }
      decodeSoftKeyBoardRule$rule newRule = new decodeSoftKeyBoardRule$rule(this);
      newRule.m_iPos = pos;
      newRule.m_iRuleCode = ruleCode;
      newRule.m_iParam = param;

      this.m_oaRules.add(newRule);
    }
    catch (Exception e)
    {
      return false;
    }

    // The tail is parsed recursively and its result is discarded. A malformed tail therefore stops
    // parsing while the rules already added stay and true is still returned. An empty tail returns
    // false at the top check.
    if ((rest != null) && (rest.length() >= 0)) {
      divideRules(rest);
    }
    return true;
  }

  private String getChangeMappingData(String code, int ruleCode, int param)
  {
    if ((this.m_oaSource == null) || (this.m_oaSource.size() <= 0) || (this.m_oaKey == null) || (this.m_oaKey.size() <= 0) || (this.m_oaSource.size() != this.m_oaKey.size()) || (code == null) || (code.length() <= 0)) {
      return null;
    }

    int length = code.length();

    String[] chars = new String[length];
    for (int k = 0; k < length; ++k) {
      chars[k] = code.substring(k, k + 1);
    }

    // Code 4 rotates the characters left and code 5 rotates them right, by param mod length. "abc"
    // with parameter 1 becomes "bca" under code 4 and "cab" under code 5.
    int shift = param % length;
    String[] shifted = new String[length];

    if (ruleCode == 4) {
      for (int k = 0; k < length; ++k) {
        int target = k - shift;
        if (target < 0)
          target += length;
        shifted[target] = new String(chars[k]);
      }
    } else if (ruleCode == 5) {
      for (int k = 0; k < length; ++k) {
        int target = k + shift;
        if (target >= length)
          target -= length;
        shifted[target] = new String(chars[k]);
      }
    } else {
      return null;
    }

    String mapped = ""; for (int k = 0; k < length; ++k) {
      mapped = mapped + shifted[k];
    }

    String key = null;

    int keyCount = this.m_oaKey.size();
    int found = -1;
    // The rotated string must equal a key exactly. The first matching key's index selects the
    // source entry, and no match gives null.
    for (int index = 0; index < keyCount; ++index) {
      key = this.m_oaKey.elementAt(index);
      if ((key != null) && (mapped.equals(key)))
      {
        found = index;
        break;
      }
    }

    if (found < 0) {
      return null;
    }
    return this.m_oaSource.elementAt(found);
  }

  private String getChangePosData(String code, int ruleCode, int param) {
    if ((this.m_oaSource == null) || (this.m_oaSource.size() <= 0) || (this.m_oaKey == null) || (this.m_oaKey.size() <= 0) || (this.m_oaSource.size() != this.m_oaKey.size()) || (code == null) || (code.length() <= 0)) {
      return null;
    }

    String key = null;
    int keyCount = this.m_oaKey.size();
    int found = -1;
    for (int index = 0; index < keyCount; ++index) {
      key = this.m_oaKey.elementAt(index);
      if ((key != null) && (code.equals(key)))
      {
        found = index;
        break;
      }
    }

    // Code 1 keeps the key's index, code 2 moves it forward and code 3 moves it back by param mod
    // 98, wrapping around. With the key at index 10 and parameter 100, code 2 selects source index
    // 12.
    int shift = param % keyCount;
    if (ruleCode == 2) {
      found += shift;
      if (found >= keyCount)
        found -= keyCount;
    }
    else if (ruleCode == 3) {
      found -= shift;
      if (found < 0)
        found += keyCount;
    }
    else if (ruleCode != 1) {
      return null;
    }
    if (found < 0) {
      return null;
    }
    return this.m_oaSource.elementAt(found);
  }

  private decodeSoftKeyBoardRule$rule getRuleByPos(int pos) {
    if ((pos <= 0) || (this.m_oaRules == null) || (this.m_oaRules.size() <= 0)) {
      return null;
    }

    // Returns the first rule stored for the position, so a later rule with the same position is
    // never used.
    int count = this.m_oaRules.size();
    for (int i = 0; i < count; ++i) {
      decodeSoftKeyBoardRule$rule candidate = this.m_oaRules.get(i);
      if ((candidate != null) && (candidate.m_iPos == pos))
      {
        return candidate;
      }
    }

    return null;
  }

  private String getSourceByRule(String code, int ruleCode, int param) {
    String source = null;
    if ((code == null) || (code.length() <= 0)) {
      return null;
    }

    // Codes 1 to 3 look up the code's own place in the key table, while 4 and 5 permute its
    // characters first. Any other code yields null.
    switch (ruleCode) {
    case 1:
    case 2:
    case 3:
      source = getChangePosData(code, ruleCode, param);
      break;
    case 4:
    case 5:
      source = getChangeMappingData(code, ruleCode, param);
    }

    return source;
  }

  private void initSourceArray()
  {
    this.m_oaSource = new Vector();

    // Fills 98 entries in a fixed order: the ASCII digits, the lowercase letters, the uppercase
    // letters, then 36 symbols. This order defines each character's index.
    for (int i = 48; i <= 57; ++i) {
      String str = ""; str = str + (char)i;
      this.m_oaSource.add(str);
    }
    for (int i = 97; i <= 122; ++i) {
      String str = ""; str = str + (char)i;
      this.m_oaSource.add(str);
    }
    for (int i = 65; i <= 90; ++i) {
      String str = ""; str = str + (char)i;
      this.m_oaSource.add(str);
    }

    this.m_oaSource.add(" ");
    this.m_oaSource.add("~");
    this.m_oaSource.add("`");
    this.m_oaSource.add("!");
    this.m_oaSource.add("@");
    this.m_oaSource.add("#");
    this.m_oaSource.add("$");
    this.m_oaSource.add("%");
    this.m_oaSource.add("^");
    this.m_oaSource.add("&");
    this.m_oaSource.add("*");
    this.m_oaSource.add("(");
    this.m_oaSource.add(")");
    this.m_oaSource.add("-");
    this.m_oaSource.add("_");
    this.m_oaSource.add("=");
    this.m_oaSource.add("+");
    this.m_oaSource.add("[");
    this.m_oaSource.add("{");
    this.m_oaSource.add("]");
    this.m_oaSource.add("}");
    this.m_oaSource.add("\\");
    this.m_oaSource.add("|");
    this.m_oaSource.add(";");
    this.m_oaSource.add(":");
    this.m_oaSource.add("'");
    this.m_oaSource.add("\"");
    this.m_oaSource.add(",");
    this.m_oaSource.add("<");
    this.m_oaSource.add(".");
    this.m_oaSource.add(">");
    this.m_oaSource.add("/");
    this.m_oaSource.add("?");
    this.m_oaSource.add("€");
    this.m_oaSource.add("£");
    this.m_oaSource.add("¥");
  }

  private boolean isHasRule(int pos)
  {
    if ((this.m_oaRules == null) || (this.m_oaRules.size() <= 0) || (pos <= 0)) {
      return false;
    }

    decodeSoftKeyBoardRule$rule candidate;
    int count = this.m_oaRules.size();
    for (int i = 0; i < count; ++i) {
      candidate = this.m_oaRules.elementAt(i);
      if ((candidate != null) && (candidate.m_iPos == pos)) {
        return true;
      }
    }

    return false;
  }

  public void cleanMemory()
  {
    // initRules can rebuild the rules and setKeys the keys, but the source table stays null
    // afterward. Lookups and initChangeKeyCode then fail their null checks.
    if (this.m_oaSource != null) {
      this.m_oaSource.clear();
      this.m_oaSource = null;
    }

    if (this.m_oaKey != null) {
      this.m_oaKey.clear();
      this.m_oaKey = null;
    }

    if (this.m_oaRules != null) {
      this.m_oaRules.clear();
      this.m_oaRules = null;
    }
  }

  public String decodeByRule(String cipherText)
  {
    String result = null;
    decodeSoftKeyBoardRule$rule posRule = null;

    if ((cipherText == null) || (cipherText.length() <= 0) || (this.m_oaRules == null) || (this.m_oaRules.size() <= 0)) {
      return null;
    }

    try
    {
      // At most 30 positions are read. Rule positions are 1-based, so widths[i] belongs to
      // position i + 1.
      int count = 30;
      // positions with a rule take three characters, all others one
      int[] widths = new int[count];

      for (int i = 0; i < count; ++i) {
        if (isHasRule(i + 1))
          widths[i] = 3;
        else {
          widths[i] = 1;
        }
      }

      String[] parts = new String[count];
      int length = cipherText.length();
      int offset = 0;
      for (int i = 0; i < count; ++i) {
        parts[i] = cipherText.substring(offset, offset + widths[i]);
        offset += widths[i];
        // Once the input is used up, offset is reused as the number of parts read. Input that ends
        // inside a part makes substring throw, and the method returns null.
        if (offset >= length) {
          offset = i + 1;
          break;
        }
      }
      result = "";
      // Three-character parts are decoded through their position's rule, and one-character parts
      // are copied unchanged. With a rule only at position 2, "a917b" gives "a", then the decoded
      // "917", then "b".
      for (int i = 0; i < offset; ++i) {
        if (widths[i] == 3) {
          posRule = getRuleByPos(i + 1);
          if (posRule != null)
            result = result + getSourceByRule(parts[i], posRule.m_iRuleCode, posRule.m_iParam);
        }
        else if (widths[i] == 1) {
          result = result + parts[i];
        }
      }
      return result;
    }
    catch (Exception e)
    {
      return null;
    }
  }

  public boolean initChangeKeyCode(String changeRule)
  {
    int amountLength = 0;
    int amount = 0;
    int index = 0;
    int mode = 0;
    int size = 0;
    int shift = -1;
    boolean changed = false;
    if ((this.m_oaSource == null) || (this.m_oaSource.size() <= 0) || (this.m_oaKey == null) || (this.m_oaKey.size() <= 0) || (this.m_oaSource.size() != this.m_oaKey.size()) || (changeRule == null) || (changeRule.length() <= 0))
    {
      return false;
    }
    try
    {
      // The rule is a mode digit, a digit giving the amount's digit count, and the amount. "113"
      // means mode 1 with amount 3.
      mode = Integer.parseInt(changeRule.substring(0, 1));
      amountLength = Integer.parseInt(changeRule.substring(1, 2));
      amount = Integer.parseInt(changeRule.substring(2, 2 + amountLength));

      if (mode == 1) {
        size = this.m_oaSource.size();
        // Mode 1 rotates the source table and mode 2 the key table, right by amount mod 98. With
        // amount 3, entry 0 moves to index 3 and the last three entries wrap to the front.
        // Rotating only one table changes which code pairs with which character.
        shift = amount % size;
        Vector<String> rotated = new Vector<>();
        for (index = 0; index < size; ++index) {
          int from = index - shift;
          if (from < 0)
            from += size;
          String str = this.m_oaSource.elementAt(from);
          rotated.add(str);
        }
        this.m_oaSource.clear();

        for (index = 0; index < size; ++index) {
          this.m_oaSource.add(rotated.elementAt(index));
        }
        rotated.clear();
      }
      else if (mode == 2) {
        size = this.m_oaKey.size();
        shift = amount % size;
        Vector<String> rotated = new Vector<>();
        for (index = 0; index < size; ++index) {
          int from = index - shift;
          if (from < 0)
            from += size;
          String str = this.m_oaKey.elementAt(from);
          rotated.add(str);
        }
        this.m_oaKey.clear();

        for (index = 0; index < size; ++index) {
          this.m_oaKey.add(rotated.elementAt(index));
        }
        rotated.clear();
      } else {
        return false;
      }
      // A parse error or unknown mode happens before any rotation, so it leaves both tables
      // unchanged and returns false.
      changed = true;
    } catch (Exception e) {
      // a malformed rule leaves the result false
    }

    return changed;
  }

  public boolean initRules(String ruleString)
  {
    if ((ruleString == null) || (ruleString.length() <= 0)) {
      return false;
    }

    // Rules from an earlier call are cleared, so each call replaces the whole rule set.
    if (this.m_oaRules == null)
      this.m_oaRules = new Vector();
    else {
      this.m_oaRules.clear();
    }

    return divideRules(ruleString);
  }

  public void setKeys(Vector<String> keys)
  {
    // The caller's vector is kept by reference. It must hold exactly as many codes as the source
    // table, or every lookup returns null and initChangeKeyCode returns false.
    this.m_oaKey = keys;
  }
}
