package panel;

import common.LoginInfo;
import common.ReportLoader;

import entity.Employee;
import entity.Machine;
import entity.Series;
import entity.Site;
import entity.Withdrawal;
import entity.Withdrawalsummary;

import form.transaction.POSEntry;

import java.awt.Component;
import java.awt.GridLayout;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;

import lookup.ItemVoidDialog;
import lookup.ReprintDialog;
import lookup.TranspostDialog;

/**
 * Strip of five supervisor function buttons. Item void and trans/post void change status to 'C'
 * only after login() succeeds.
 */
public class CCOFunctions extends JFrame {

    /**
     * These fields are static, so the key dispatcher and the getters reach the buttons of the most
     * recently built frame.
     */
    private static int machineID;
    private Site site;
    private String company;
    public static String posButton;
    private Withdrawalsummary withdrawalsummary;
    private Withdrawal withdrawal;
    public static List<Withdrawal> withdrawalNewList;
    private static JButton amendLineButton;
    private JPanel customPanel;
    private EntityContainer entityContainer;
    private EntityManager entityManager;
    private KeyEventDispatcher keyEventDispatcher;
    private static JButton itemVoidButton;
    private static JButton redemptionButton;
    private static JButton reprintButton;
    private static JButton transpostVoidButton;
    private List<Withdrawal> withdrawalList;
    private Query withdrawalQuery;

    public CCOFunctions(Withdrawalsummary withdrawalsummary, String pos) {

        // Must run first: it creates entityManager, customPanel and the buttons used below.
        initComponents();
        // Shares the empty observable list from initComponents until getList replaces it.
        withdrawalNewList = withdrawalList;

        // Takes the first Machine row. An empty table throws IndexOutOfBoundsException here.
        List<Machine> machineList = entityManager.createQuery("SELECT m FROM Machine m").getResultList();
        machineID = machineList.get(0).getMachineID();
        site = machineList.get(0).getSiteCode();

        // Runs after initComponents has set the '#'-separated button texts.
        for (Component component : customPanel.getComponents()) {
            if (component instanceof JButton) {
                formatButton((JButton) component);
            }
        }

        // Ctrl+F3..F7 shortcuts trigger the matching buttons on key release, until dispose
        keyEventDispatcher = new KeyEventDispatcher() {
            @Override
            public boolean dispatchKeyEvent(KeyEvent e) {
                // Acting on release gives one click per press. Returning false lets the key
                // continue through normal dispatch.
                if (e.getID() == KeyEvent.KEY_RELEASED && e.isControlDown()) {
                    switch (e.getKeyCode()) {
                        case KeyEvent.VK_F3:
                            reprintButton.doClick();
                            break;
                        case KeyEvent.VK_F4:
                            redemptionButton.doClick();
                            break;
                        case KeyEvent.VK_F5:
                            itemVoidButton.doClick();
                            break;
                        case KeyEvent.VK_F6:
                            transpostVoidButton.doClick();
                            break;
                        case KeyEvent.VK_F7:
                            amendLineButton.doClick();
                            break;
                    }
                }
                return false;
            }
        };

        // Registered application-wide, and removed again in dispose().
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(keyEventDispatcher);

        posButton = pos;
        entityContainer.setWithdrawalsummary(withdrawalsummary);
        // Overrides EXIT_ON_CLOSE from initComponents, so closing this frame does not end the
        // application.
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
    }

    private void initComponents() {
        // Null at design time so the GUI builder can build the form. At runtime it shares
        // POSEntry's manager.
        entityManager = java.beans.Beans.isDesignTime() ? null : POSEntry.getEntityManager();
        // The condition never matches, so the list starts empty.
        withdrawalQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT w FROM Withdrawal w WHERE 0 = 1");
        withdrawalList = java.beans.Beans.isDesignTime() ? java.util.Collections.emptyList() : org.jdesktop.observablecollections.ObservableCollections.observableList(withdrawalQuery.getResultList());
        customPanel = new javax.swing.JPanel();
        entityContainer = new EntityContainer();
        reprintButton = new javax.swing.JButton();
        redemptionButton = new javax.swing.JButton();
        itemVoidButton = new javax.swing.JButton();
        transpostVoidButton = new javax.swing.JButton();
        amendLineButton = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);

        reprintButton.setBackground(new java.awt.Color(255, 153, 0));
        // '#' marks a line break for formatButton. The Ctrl text matches the key dispatcher.
        reprintButton.setText("REPRINT#Ctrl+F3");
        // Not focusable, so clicking a button leaves keyboard focus where it was.
        reprintButton.setFocusable(false);
        reprintButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                reprintButtonActionPerformed(evt);
            }
        });

        redemptionButton.setBackground(new java.awt.Color(255, 153, 0));
        redemptionButton.setText("POINTS#REDEMP#TION#Ctrl+F4");
        redemptionButton.setFocusable(false);

        itemVoidButton.setBackground(new java.awt.Color(255, 153, 0));
        itemVoidButton.setText("ITEMLINE#VOID#Ctrl+F5");
        itemVoidButton.setFocusable(false);
        itemVoidButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itemVoidButtonActionPerformed(evt);
            }
        });

        transpostVoidButton.setBackground(new java.awt.Color(255, 153, 0));
        transpostVoidButton.setText("TRANS/#POST#VOID#Ctrl+F6");
        transpostVoidButton.setFocusable(false);
        transpostVoidButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                transpostVoidButtonActionPerformed(evt);
            }
        });

        amendLineButton.setBackground(new java.awt.Color(255, 153, 0));
        amendLineButton.setText("AMEND#LINE#Ctrl+F7");
        amendLineButton.setFocusable(false);
        amendLineButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                amendLineButtonActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout customPanelLayout = new javax.swing.GroupLayout(customPanel);
        customPanel.setLayout(customPanelLayout);
        // Five buttons of 94 px in one row, after a 1 px leading gap.
        customPanelLayout.setHorizontalGroup(
                customPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(customPanelLayout.createSequentialGroup().addGap(1, 1, 1).addComponent(reprintButton, javax.swing.GroupLayout.PREFERRED_SIZE, 94, javax.swing.GroupLayout.PREFERRED_SIZE).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(redemptionButton, javax.swing.GroupLayout.PREFERRED_SIZE, 94, javax.swing.GroupLayout.PREFERRED_SIZE).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(itemVoidButton, javax.swing.GroupLayout.PREFERRED_SIZE, 94, javax.swing.GroupLayout.PREFERRED_SIZE).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(transpostVoidButton, javax.swing.GroupLayout.PREFERRED_SIZE, 94, javax.swing.GroupLayout.PREFERRED_SIZE).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(amendLineButton, javax.swing.GroupLayout.PREFERRED_SIZE, 94, javax.swing.GroupLayout.PREFERRED_SIZE).addContainerGap()));
        // All buttons are 66 px tall with no vertical gaps.
        customPanelLayout.setVerticalGroup(
                customPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(customPanelLayout.createSequentialGroup().addGap(0, 0, 0).addGroup(customPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).addComponent(reprintButton, javax.swing.GroupLayout.PREFERRED_SIZE, 66, javax.swing.GroupLayout.PREFERRED_SIZE).addComponent(redemptionButton, javax.swing.GroupLayout.PREFERRED_SIZE, 66, javax.swing.GroupLayout.PREFERRED_SIZE).addComponent(itemVoidButton, javax.swing.GroupLayout.PREFERRED_SIZE, 66, javax.swing.GroupLayout.PREFERRED_SIZE).addComponent(transpostVoidButton, javax.swing.GroupLayout.PREFERRED_SIZE, 66, javax.swing.GroupLayout.PREFERRED_SIZE).addComponent(amendLineButton, javax.swing.GroupLayout.PREFERRED_SIZE, 66, javax.swing.GroupLayout.PREFERRED_SIZE)).addGap(0, 0, 0)));

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The flexible leading gap pushes the panel to the right edge.
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(customPanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)));
        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addComponent(customPanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE).addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

        pack();
    }

    private void reprintButtonActionPerformed(ActionEvent evt) {
        // dispose() also removes this frame's key dispatcher.
        dispose();
        ReprintDialog reprintDialog = new ReprintDialog(null, LoginInfo.getEmployee().getEmployeeCode(), POSEntry.getEntityManager());
        reprintDialog.setLocationRelativeTo(null);
        reprintDialog.loadData();
        reprintDialog.setVisible(true);

        // Each selected key is printed on its own. A failure shows its message, and the loop
        // continues with the next key.
        for (int k = 0; k < reprintDialog.getPrimaryKeyList().size(); k++) {
            try {
                Withdrawalsummary withdrawalsummary = entityManager.find(Withdrawalsummary.class, reprintDialog.getPrimaryKeyList().get(k));
                ReportLoader.printPOSReceipt(withdrawalsummary.getWithdrawalNo(), entityManager);
            } catch (Exception e) {
                JOptionPane.showMessageDialog(this, e.getMessage());
            }
        }
    }

    private void itemVoidButtonActionPerformed(ActionEvent evt) {
        dispose();
        // Needs a withdrawal summary in the container; with none this throws NullPointerException.
        ItemVoidDialog itemvoidDialog = new ItemVoidDialog(null, entityContainer.getWithdrawalsummary().getWithdrawalNo(), null, POSEntry.getEntityManager());
        itemvoidDialog.setLocationRelativeTo(null);
        itemvoidDialog.loadData();
        itemvoidDialog.setVisible(true);
        // The transaction is opened before the login prompt, so commit below has one to close.
        if (!POSEntry.getEntityManager().getTransaction().isActive()) {
            POSEntry.getEntityManager().getTransaction().begin();
        }
        if (itemvoidDialog.getPrimaryKey() != null) {
            // The key is parsed from its text, so it must be a decimal number.
            withdrawal = POSEntry.getEntityManager().find(Withdrawal.class, Long.valueOf(itemvoidDialog.getPrimaryKey().toString()));
            if (login() && POSEntry.getEntityManager().getTransaction().isActive()) {
                withdrawal.setStatus('C');
                POSEntry.getEntityManager().getTransaction().commit();
            }
        }
    }

    private void transpostVoidButtonActionPerformed(ActionEvent evt) {
        // With no current sale, the user picks one from this employee's sales on this machine.
        if (entityContainer.getWithdrawalsummary() == null) {
            dispose();
            TranspostDialog transpostDialog = new TranspostDialog(null, LoginInfo.getEmployee().getEmployeeCode(), machineID, POSEntry.getEntityManager());
            transpostDialog.setLocationRelativeTo(null);
            transpostDialog.loadData();
            transpostDialog.setVisible(true);
            if (!POSEntry.getEntityManager().getTransaction().isActive()) {
                POSEntry.getEntityManager().getTransaction().begin();
            }

            // the sale picked; none on Esc
            for (Object primaryKey : transpostDialog.getPrimaryKeyList()) {
                withdrawalsummary = POSEntry.getEntityManager().find(Withdrawalsummary.class, primaryKey);
            }
        } else {
            dispose();
            if (!POSEntry.getEntityManager().getTransaction().isActive()) {
                POSEntry.getEntityManager().getTransaction().begin();
            }
            // Re-finds by withdrawal number to work on the instance managed by POSEntry's manager.
            withdrawalsummary = POSEntry.getEntityManager().find(Withdrawalsummary.class, entityContainer.getWithdrawalsummary().getWithdrawalNo());
        }
        // Status changes only when a sale was found, login succeeded and the transaction is open.
        if (withdrawalsummary != null && login() && POSEntry.getEntityManager().getTransaction().isActive()) {
            withdrawalsummary.setStatus('C');
            POSEntry.getEntityManager().getTransaction().commit();
        }
    }

    private void amendLineButtonActionPerformed(ActionEvent evt) {
        // Opened before login, matching the other void actions.
        if (!POSEntry.getEntityManager().getTransaction().isActive()) {
            POSEntry.getEntityManager().getTransaction().begin();
        }
        if (!login()) {
            return;
        }
        
        CustomText customtext = new CustomText("Amend");
        customtext.setVisible(true);
        // CustomText puts POSEntry's keys back, but this screen is still open
        KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher(POSEntry.getKeyEventDispatcher());

    }

    /**
     * Uses this frame's manager, which is POSEntry's at runtime.
     */
    public String generateSeries(String seriesCode) {
        return generateSeries(entityManager, seriesCode);
    }

    /**
     * Increments the counter on the managed Series, so the new value is saved at the next commit.
     * The result is zero-padded to the full series length: code "OR", length 8 and counter 41 give
     * "OR000042". If the counter has more digits than the room left, the result is longer, not
     * cut. A missing row or a length no longer than the code yields "", and the increment is not
     * undone.
     */
    public String generateSeries(EntityManager entityManager, String seriesID) {
        try {
            Series s = entityManager.find(Series.class, seriesID);
            s.setLastSeries(s.getLastSeries() + 1);
            return s.getSeriesCode() + String.format("%0" + Integer.toString(s.getSeriesLength() - s.getSeriesCode().length()) + "d", s.getLastSeries());
        } catch (Exception e) {
            return "";
        }
    }

    // Splits button text at '#' into one centered label per line
    private void formatButton(JButton button) {
        String text = button.getText();
        // Text without '#' leaves the button unchanged. Trailing empty parts are dropped by split.
        String[] split = text.split("#");
        if (split.length > 1) {
            button.setLayout(new GridLayout(split.length, 0));
            button.setText("");
            for (int i = 0; i < split.length; i++) {
                JLabel label = new JLabel(split[i]);
                label.setHorizontalAlignment(JLabel.CENTER);
                button.add(label);
            }
        }
    }

    /**
     * Re-prompts after an unknown user, a non-CCO user or a wrong password. It returns true only
     * on a match. Cancel or closing the dialog disposes this frame and returns false.
     */
    private boolean login() {
        JFormattedTextField userField = new JFormattedTextField();
        JPasswordField passwordField = new JPasswordField();
        JOptionPane jop = new JOptionPane(new Object[]{new JLabel(
            "Enter ID: "), userField, new JLabel("Enter Password: "), passwordField}, JOptionPane.INFORMATION_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
        JDialog dialog = jop.createDialog(company);
        dialog.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentShown(ComponentEvent e) {
                // Deferred so the focus request runs after the dialog's own initial focus
                // handling.
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        userField.requestFocusInWindow();
                    }
                });
            }
        });
        dialog.setVisible(true);

        // OK_OPTION is the Integer 0. Closing the dialog leaves the value null.
        if (jop.getValue() != null && jop.getValue().equals(0)) {
            Employee e = entityManager.find(Employee.class, userField.getText());
            if (e == null) {
                JOptionPane.showMessageDialog(this, "Invalid User.");
                return login();
            } else {
                if (!e.isCco()) {
                    JOptionPane.showMessageDialog(this, "User Not Authorized.");
                    return login();
                } else {
                    // Re-reads the employee so the password comes from the database, not the
                    // persistence context.
                    entityManager.refresh(e);
                    String correctPassword = e.getPassword();
                    if (correctPassword.equals(new String(passwordField.getPassword()))) {
                        return true;
                    } else {
                        JOptionPane.showMessageDialog(this, "Invalid Password.");
                        return login();
                    }
                }
            }

        } else {// Cancelled
            dispose();
            return false;
        }
    }

    /**
     * Needs withdrawal set by an item void first. It replaces the shared static list.
     */
    public List<Withdrawal> getList() {
        Query query = entityManager.createQuery("SELECT w FROM Withdrawal w WHERE w.withdrawalNo = :withdrawalno ");
        query.setParameter("withdrawalno", withdrawal.getWithdrawalNo());
        withdrawalNewList = query.getResultList();
        return withdrawalNewList;
    }

    @Override
    public void dispose() {
        // Every path that closes this frame goes through here, so the global dispatcher is always
        // removed. Removing it a second time has no effect.
        KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher(keyEventDispatcher);
        super.dispose();
    }

    public JButton getItemVoidButton() {
        return itemVoidButton;
    }

    public JButton getAmendButton() {
        return amendLineButton;
    }
}
