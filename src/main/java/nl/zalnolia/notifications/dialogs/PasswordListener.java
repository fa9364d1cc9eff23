/*
 * Receives the text typed into ChangePasswordDialog on Confirm.
 */
package nl.zalnolia.notifications.dialogs;

public interface PasswordListener {
	void onPasswordEntered(String password);
}
