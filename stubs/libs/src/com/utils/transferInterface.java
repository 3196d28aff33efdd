// Stand-in for the secure-keyboard SDK (com.utils, outside code): callback the SDK's keyboard
// calls when its layout goes down or up.
package com.utils;

public interface transferInterface {
	void downLayout(int pwdType);

	void upLayout();
}
