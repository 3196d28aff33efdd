// Stand-in for the secure-keyboard SDK (com.utils, outside code): key callbacks of the SDK's
// keyboard.
package com.utils;

public interface NewTransferInterface {
	void AnimSetDown(int state);

	void CapsLockDown(int state);

	void ChangeModeDown(int mode);

	void ExitDown();

	void finishDown();
}
