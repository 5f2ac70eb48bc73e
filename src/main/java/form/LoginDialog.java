/*
 * Shows a login form and checks the typed user code and password against the `User` entities of
 * persistence unit "PU". `initComponents` builds the fields, buttons and `EntityManager` first,
 * and the constructor then wires Enter to Login and centres the dialog. On a match, the login
 * handler passes that `EntityManager` and the found `User` to `LoginInfo` and disposes the dialog.
 * Cancel and the window close button dispose it and leave `LoginInfo` untouched. With a modal
 * dialog, the caller's `setVisible(true)` returns only after disposal, so the caller can read
 * `LoginInfo` directly afterwards.
 */
package form;

import common.LoginInfo;

import entity.User;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.Beans;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.WindowConstants;

/**
 * Asks for a user code and password and checks them against the users of unit "PU". On success
 * the user is logged in through LoginInfo and the dialog closes; closing it otherwise leaves
 * LoginInfo without a user.
 */
public class LoginDialog extends JDialog {

    private JButton cancelButton;
    /**
     * Made once per dialog in `initComponents` and null at design time. After a successful login,
     * the same instance is handed to `LoginInfo`, so it outlives the dialog.
     */
    private EntityManager entityManager;
    private JButton loginButton;
    private JLabel passwordLabel;
    private JPasswordField passwordField;
    private JTextField userField;
    private JLabel userLabel;

    /**
     * `initComponents` must run first: `loginButton` is null until then, and Enter in either field
     * should trigger Login. `setLocationRelativeTo(null)` centres the dialog on the screen and
     * relies on `pack()` having already set its size.
     */
    public LoginDialog(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        getRootPane().setDefaultButton(loginButton);
        setLocationRelativeTo(null);
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // The design-time check keeps the GUI builder's preview from opening a persistence unit.
        // At run time each dialog creates its own factory and manager.
        entityManager = Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        userLabel = new JLabel();
        userField = new JTextField();
        passwordLabel = new JLabel();
        passwordField = new JPasswordField();
        loginButton = new JButton();
        cancelButton = new JButton();

        // Closing from the title bar disposes the dialog just like Cancel, so no user is set.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Login");
        setResizable(false);

        userLabel.setText("User");
        userLabel.setName("userLabel"); // NOI18N

        userField.setName("userField"); // NOI18N

        passwordLabel.setText("Password");
        passwordLabel.setName("passwordLabel"); // NOI18N

        passwordField.setName("passwordField"); // NOI18N

        loginButton.setMnemonic('L');
        loginButton.setText("Login");
        loginButton.setName("loginButton"); // NOI18N
        loginButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                loginButtonActionPerformed(evt);
            }
        });

        cancelButton.setMnemonic('C');
        cancelButton.setText("Cancel");
        cancelButton.setName("cancelButton"); // NOI18N
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The labels share one column and the fields another; the fields start 200 wide and
        // stretch. The zero-to-unbounded gap pushes both buttons to the right edge.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(userLabel)
                            .addComponent(passwordLabel))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(userField, GroupLayout.DEFAULT_SIZE, 200, Short.MAX_VALUE)
                            .addComponent(passwordField, GroupLayout.DEFAULT_SIZE, 200, Short.MAX_VALUE)))
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(loginButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(cancelButton)))
                .addContainerGap())
        );
        // Each label sits on its field's baseline. The fields are held at their preferred height
        // so extra space never makes them taller.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(userLabel)
                    .addComponent(userField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(passwordLabel)
                    .addComponent(passwordField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(loginButton)
                    .addComponent(cancelButton))
                .addContainerGap())
        );

        // Because the dialog is not resizable, this packed size is its final size.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * A user that does not exist and a wrong password get the same message, and the dialog stays
     * open for another try.
     */
    private void loginButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_loginButtonActionPerformed
        // The typed text is the primary key exactly as entered, with no trimming: `"alice "` does
        // not find `"alice"`.
        User user = entityManager.find(User.class, userField.getText());
        // The `char[]` from the field becomes a `String` and is compared exactly and
        // case-sensitively with the stored password. For example, `"Secret"` does not match
        // `"secret"`.
        if (user == null || !new String(passwordField.getPassword()).equals(user.getPassword())) {
            JOptionPane.showMessageDialog(this, "Invalid user or password.");
            return;
        }
        // `LoginInfo` receives the same manager that loaded `user`. The `User` instance therefore
        // belongs to the persistence context that later code reaches through `LoginInfo`.
        LoginInfo.setEntityManager(entityManager);
        LoginInfo.setUser(user, entityManager);
        // Disposing ends the modal wait in the caller, which then finds the user set in
        // `LoginInfo`.
        dispose();
    }//GEN-LAST:event_loginButtonActionPerformed

    private void cancelButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cancelButtonActionPerformed
        dispose();
    }//GEN-LAST:event_cancelButtonActionPerformed
}
