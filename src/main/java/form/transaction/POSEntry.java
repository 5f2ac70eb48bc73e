package form.transaction;

import common.DataSync_ftp;
import common.FileIO;
import common.LoginInfo;
import common.ReportLoader;

import entity.Employee;
import entity.Item;
import entity.Machine;
import entity.Series;
import entity.Transactiontype;
import entity.Withdrawal;
import entity.Withdrawalsummary;

import java.awt.BorderLayout;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.SecondaryLoop;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;
import javax.persistence.Query;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

import lookup.ItemDialog;

import panel.CCOFunctions;
import panel.CustomText;
import panel.CustomTextValue;
import panel.EntityContainer;

/**
 * The POS terminal. A cashier logs in, rings items up into the terminal's open sale and reaches
 * the sub-screens through function keys (see the legend at the bottom of the window).
 */
public class POSEntry extends JFrame {

    /**
     * Static and exposed through the getters below; each new POSEntry replaces it with an
     * EntityManager of the "POS" unit.
     */
    private static EntityManager entityManager;
    /**
     * Holds the current sale (withdrawalsummary) and the selected line (withdrawal) that the
     * sub-screens work on.
     */
    private static EntityContainer entityContainer = new EntityContainer();
    /**
     * Added only after a successful login, and taken off while a sub-screen that has keys of its
     * own is open.
     */
    private static KeyEventDispatcher keyEventDispatcher;

    private Machine machine;
    private JTextField itemField;
    private JTable lineTable;
    private JLabel totalLabel;
    private DefaultTableModel lineModel;

    public static EntityManager getEntityManager() {
        return entityManager;
    }

    public static EntityContainer getEntityContainer() {
        return entityContainer;
    }

    public static KeyEventDispatcher getKeyEventDispatcher() {
        return keyEventDispatcher;
    }

    public POSEntry() {
        entityManager = Persistence.createEntityManagerFactory("POS").createEntityManager();
        // the terminal is the first Machine of the POS database, as CCOFunctions takes it
        machine = (Machine) entityManager.createQuery("SELECT m FROM Machine m").getResultList().get(0);
        initComponents();

        // Function keys act on release, like the sub-screens' own keys; a handled key is consumed.
        keyEventDispatcher = new KeyEventDispatcher() {
            @Override
            public boolean dispatchKeyEvent(KeyEvent e) {
                // Only releases of F1 to F12 with no modifier are handled; presses, typed events
                // and Shift/Ctrl/Alt combinations return false and reach the focused component.
                if (e.getID() != KeyEvent.KEY_RELEASED || e.getModifiersEx() != 0 || e.getKeyCode() < KeyEvent.VK_F1 || e.getKeyCode() > KeyEvent.VK_F12) {
                    return false;
                }
                // Runs before every function so the sub-screen gets the sale as the database has
                // it, and a voided sale has already been replaced by a new one.
                refresh();
                switch (e.getKeyCode()) {
                    case KeyEvent.VK_F1:
                        openCCOFunctions();
                        break;
                    case KeyEvent.VK_F2:
                        // the price lookup writes into the container's line, so it gets a scratch one
                        entityContainer.setWithdrawal(new Withdrawal());
                        openCustomText("Price Check");
                        break;
                    case KeyEvent.VK_F3:
                        openCustomText("Discount");
                        break;
                    case KeyEvent.VK_F4:
                        openCustomText("SC/PWD");
                        break;
                    case KeyEvent.VK_F5:
                        openCustomText("Remarks");
                        break;
                    case KeyEvent.VK_F6:
                        openCustomText("Reason");
                        break;
                    case KeyEvent.VK_F7:
                        openCustomText("Suspend");
                        break;
                    case KeyEvent.VK_F8:
                        openCustomText("Service Charge");
                        break;
                    case KeyEvent.VK_F9:
                        openCustomText("Add On");
                        break;
                    case KeyEvent.VK_F10:
                        openMiscellaneous();
                        break;
                    case KeyEvent.VK_F11:
                        sync();
                        break;
                    case KeyEvent.VK_F12:
                        post();
                        break;
                }
                // Returning true consumes the release, so no component also acts on it.
                return true;
            }
        };
    }

    private void initComponents() {
        itemField = new JTextField(20);
        // Lines are changed only through the function keys, never by typing in the table.
        lineModel = new DefaultTableModel(new Object[]{"Item", "Qty", "Price", "Amount", "Status"}, 0) {
            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        };
        lineTable = new JTable(lineModel);
        totalLabel = new JLabel();

        // Closing the window ends the JVM.
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        itemField.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                itemFieldActionPerformed(evt);
            }
        });

        // the selected line is the one the sub-screens edit
        lineTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        lineTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                int row = lineTable.getSelectedRow();
                // Row index and list index match because refresh adds rows in list order; -1
                // (nothing selected, or the rows cleared by refresh) empties the container's line.
                entityContainer.setWithdrawal(row == -1 ? null : entityContainer.getWithdrawalsummary().getWithdrawalList().get(row));
            }
        });

        JPanel itemPanel = new JPanel();
        itemPanel.add(new JLabel("Item:"));
        itemPanel.add(itemField);
        itemPanel.add(totalLabel);
        getContentPane().add(itemPanel, BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(lineTable), BorderLayout.CENTER);
        // Keep this legend in step with the switch in the key dispatcher.
        getContentPane().add(new JLabel("F1 CCO  F2 Price Check  F3 Discount  F4 SC/PWD  F5 Remarks  F6 Reason  F7 Suspend  F8 Service Charge  F9 Add On  F10 Misc.  F11 Sync  F12 Post"), BorderLayout.SOUTH);
        pack();
    }

    /**
     * Employee code and password of an Employee in the POS database; a wrong pair is refused and
     * asked again. Returns false when cancelled.
     */
    public boolean login() {
        // Created once, outside the loop, so a refused attempt keeps the typed code in the dialog.
        JTextField codeField = new JTextField();
        JPasswordField passwordField = new JPasswordField();
        while (JOptionPane.showConfirmDialog(this, new Object[]{"Employee Code:", codeField, "Password:", passwordField}, "POS Login", JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION) {
            // The employee code is the primary key of Employee.
            Employee employee = entityManager.find(Employee.class, codeField.getText());
            if (employee != null && new String(passwordField.getPassword()).equals(employee.getPassword())) {
                // Set before openSale: newSale records it as cashier and refresh puts its name in
                // the title.
                LoginInfo.setEmployee(employee);
                openSale();
                // Added here and not in the constructor, so the function keys do nothing until
                // someone has logged in.
                KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(keyEventDispatcher);
                return true;
            }
            JOptionPane.showMessageDialog(this, "Invalid employee code or password.");
        }
        return false;
    }

    // the terminal's open POS sale, or a new one
    private void openSale() {
        // Status 'N' marks the open sale; if several are open, only the first returned is used.
        Query query = entityManager.createQuery("SELECT w FROM Withdrawalsummary w WHERE w.machineID = :machine AND w.typeCode.typeCode = 'POS' AND w.status = 'N'");
        query.setParameter("machine", machine);
        List<Withdrawalsummary> openList = query.getResultList();
        if (openList.isEmpty()) {
            newSale();
        } else {
            entityContainer.setWithdrawalsummary(openList.get(0));
            refresh();
        }
    }

    /**
     * A new sale numbered from the terminal's series: its code is the site's branch code followed
     * by the machine ID, 10 characters in all (FileIO takes the first 10 characters of a POS
     * number as its series code); the number is 15 characters long.
     */
    private void newSale() {
        String branchCode = machine.getSiteCode().getBranchCode();
        // The machine ID is zero-padded to fill 10 characters, e.g. branch "BR01" and machine 3
        // give "BR01000003"; a machine ID with more digits than the room left makes the code
        // longer.
        String seriesCode = branchCode + String.format("%0" + (10 - branchCode.length()) + "d", machine.getMachineID());
        if (!entityManager.getTransaction().isActive()) {
            // Joins a transaction a lookup may have left open instead of starting a second one.
            entityManager.getTransaction().begin();
        }
        Series series = entityManager.find(Series.class, seriesCode);
        // The first sale of a terminal creates its series at 0, so its first number ends in 1.
        if (series == null) {
            series = new Series();
            series.setSeriesCode(seriesCode);
            series.setSeriesDesc(seriesCode);
            series.setLastSeries(0L);
            series.setSeriesLength(15);
            entityManager.persist(series);
        }
        // Incremented in the same transaction as the sale's persist, so the number and the sale
        // are committed together.
        series.setLastSeries(series.getLastSeries() + 1);
        Withdrawalsummary withdrawalsummary = new Withdrawalsummary();
        // The counter is padded to the series length, e.g. "BR01000003" with 1 gives
        // "BR0100000300001" (15 characters); past 99999 the number grows beyond 15.
        withdrawalsummary.setWithdrawalNo(seriesCode + String.format("%0" + (series.getSeriesLength() - seriesCode.length()) + "d", series.getLastSeries()));
        withdrawalsummary.setTypeCode(entityManager.find(Transactiontype.class, "POS"));
        withdrawalsummary.setSiteCode(machine.getSiteCode());
        withdrawalsummary.setMachineID(machine);
        withdrawalsummary.setCashierID(LoginInfo.getEmployee());
        withdrawalsummary.setDocumentDate(new Date());
        entityManager.persist(withdrawalsummary);
        entityManager.getTransaction().commit();
        entityContainer.setWithdrawalsummary(withdrawalsummary);
        refresh();
    }

    /**
     * Shows the current sale's lines and total and keeps the selected line; a sale that is no
     * longer open (voided through the CCO functions) gives way to a new one. The sale is found
     * again, since a lookup's rollback or the sync's clear detaches it.
     */
    private void refresh() {
        Withdrawalsummary withdrawalsummary = entityManager.find(Withdrawalsummary.class, entityContainer.getWithdrawalsummary().getWithdrawalNo());
        entityContainer.setWithdrawalsummary(withdrawalsummary);
        // Any status other than 'N' means the sale was posted or voided; newSale ends with its own
        // refresh of the new sale, hence the return.
        if (withdrawalsummary.getStatus() != 'N') {
            newSale();
            return;
        }
        setTitle("POS " + withdrawalsummary.getWithdrawalNo() + " - " + LoginInfo.getEmployee().getEmployeeName());
        // Two decimals with grouping, e.g. 1234.5 shows as "1,234.50".
        totalLabel.setText("Total: " + new DecimalFormat("#,##0.00").format(withdrawalsummary.getTotalAmount()));
        // Read before the rows are cleared: setRowCount(0) drops the selection, which empties the
        // container's line, and the reselect below puts it back.
        int row = lineTable.getSelectedRow();
        lineModel.setRowCount(0);
        for (Withdrawal withdrawal : withdrawalsummary.getWithdrawalList()) {
            // an add-on line has no memo
            lineModel.addRow(new Object[]{withdrawal.getMemo() != null ? withdrawal.getMemo() : withdrawal.getItemCode().getItemDesc(), withdrawal.getReleasedQuantity(), withdrawal.getPrice(), withdrawal.getAmount(), withdrawal.getStatus()});
        }
        // A row that no longer exists (fewer lines than before) is not reselected, leaving no line
        // selected.
        if (row != -1 && row < lineModel.getRowCount()) {
            lineTable.setRowSelectionInterval(row, row);
        }
    }

    /**
     * A code or barcode adds that item; anything else opens the item list to pick from. The line
     * starts at quantity 1 and the selling price.
     */
    private void itemFieldActionPerformed(ActionEvent evt) {
        refresh();
        // a transaction stays open so the lookup does not roll back (and detach) this screen's sale
        if (!entityManager.getTransaction().isActive()) {
            entityManager.getTransaction().begin();
        }
        Item item = null;
        // The same text is matched against barcode and item code; exactly one match adds that
        // item, none or several open the list.
        Query query = entityManager.createQuery("SELECT i FROM Item i WHERE i.barcode = :barcode OR i.itemCode = :barcode");
        query.setParameter("barcode", itemField.getText());
        List<Item> itemList = query.getResultList();
        if (itemList.size() == 1) {
            item = itemList.get(0);
        } else {
            // An empty filter and this screen's EntityManager, so the pick belongs to the
            // transaction begun above.
            ItemDialog itemDialog = new ItemDialog(null, "", entityManager);
            itemDialog.setLocationRelativeTo(null);
            itemDialog.loadData();
            itemDialog.setVisible(true);
            if (itemDialog.getPrimaryKey() != null) {
                item = entityManager.find(Item.class, itemDialog.getPrimaryKey());
            }
        }
        // Cleared before the add, and also when nothing was picked.
        itemField.setText("");
        if (item == null) {
            // Ends the transaction begun above even when nothing is added.
            entityManager.getTransaction().commit();
            return;
        }
        Withdrawalsummary withdrawalsummary = entityContainer.getWithdrawalsummary();
        Withdrawal withdrawal = new Withdrawal();
        withdrawal.setWithdrawalNo(withdrawalsummary);
        withdrawal.setItemCode(item);
        withdrawal.setMemo(item.getItemDesc());
        withdrawal.setReleasedQuantity(1.0);
        withdrawal.setReceivedQuantity(1.0);
        withdrawal.setPrice(item.getSellingPrice());
        // Also added to the in-memory list, since refresh's find returns this managed instance and
        // would not show the new line otherwise.
        withdrawalsummary.getWithdrawalList().add(withdrawal);
        entityManager.persist(withdrawal);
        entityManager.getTransaction().commit();
        refresh();
        // Selecting the new last row makes it the line the function keys act on.
        lineTable.setRowSelectionInterval(lineModel.getRowCount() - 1, lineModel.getRowCount() - 1);
    }

    // CustomText commits on Proceed or Cancel and puts the dispatcher back
    private void openCustomText(String pos) {
        // Taken off so the function keys inside CustomText are not handled here as well.
        KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher(keyEventDispatcher);
        if (!entityManager.getTransaction().isActive()) {
            // CustomText commits, so a transaction must be active when it opens.
            entityManager.getTransaction().begin();
        }
        CustomText customText = new CustomText(pos);
        customText.setLocationRelativeTo(null);
        customText.setVisible(true);
        refresh();
    }

    // the amount becomes the selected line's price once the (non-modal) frame closes
    private void openMiscellaneous() {
        // Captured when the frame opens, so a selection change while it is open does not move the
        // edit to another line.
        final Withdrawal withdrawal = entityContainer.getWithdrawal();
        // Nothing to edit without a selected line.
        if (withdrawal == null) {
            return;
        }
        KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher(keyEventDispatcher);
        final CustomTextValue customTextValue = new CustomTextValue(withdrawal.getPrice(), "Miscellaneous", withdrawal.getMemo());
        customTextValue.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosed(WindowEvent e) {
                if (!entityManager.getTransaction().isActive()) {
                    entityManager.getTransaction().begin();
                }
                withdrawal.setPrice(customTextValue.getAmount());
                entityManager.getTransaction().commit();
                refresh();
            }
        });
        customTextValue.setLocationRelativeTo(null);
        customTextValue.setVisible(true);
    }

    /**
     * The supervisor functions get the current sale, or none while it has no lines (then
     * TRANS/POST VOID lists the posted sales). CCOFunctions closes before its lists and login
     * show, so this waits in a loop of its own until they are done, then puts the dispatcher back.
     */
    private void openCCOFunctions() {
        KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher(keyEventDispatcher);
        if (!entityManager.getTransaction().isActive()) {
            entityManager.getTransaction().begin();
        }
        Withdrawalsummary withdrawalsummary = entityContainer.getWithdrawalsummary();
        // Null when the sale has no lines.
        CCOFunctions ccoFunctions = new CCOFunctions(withdrawalsummary.getWithdrawalList().isEmpty() ? null : withdrawalsummary, "CCO");
        // The secondary loop keeps dispatching events while this method waits, so the CCO screens
        // stay responsive.
        final SecondaryLoop secondaryLoop = Toolkit.getDefaultToolkit().getSystemEventQueue().createSecondaryLoop();
        ccoFunctions.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosed(WindowEvent e) {
                // windowClosed fires only when the frame is disposed; a frame that is only hidden
                // would leave the loop waiting.
                secondaryLoop.exit();
            }
        });
        ccoFunctions.setLocationRelativeTo(null);
        ccoFunctions.setVisible(true);
        // Blocks here until the loop is exited by the window listener above.
        secondaryLoop.enter();
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(keyEventDispatcher);
        refresh();
    }

    // posted sales ('O') are the ones the back office takes in and sends on; the receipt follows
    private void post() {
        Withdrawalsummary withdrawalsummary = entityContainer.getWithdrawalsummary();
        if (!entityManager.getTransaction().isActive()) {
            entityManager.getTransaction().begin();
        }
        // Committed before the file is written, so the file holds a sale already marked 'O'.
        withdrawalsummary.setStatus('O');
        entityManager.getTransaction().commit();
        // the back office reads the add-ons and payments from the file, so they must be loaded
        withdrawalsummary.getPaymentdetailsList().size();
        for (Withdrawal withdrawal : withdrawalsummary.getWithdrawalList()) {
            // Each line's own withdrawalList holds its add-ons.
            withdrawal.getWithdrawalList().size();
        }
        // One file per sale, named by its number under "sales/".
        new FileIO().WriteFile("sales/" + withdrawalsummary.getWithdrawalNo(), withdrawalsummary);
        // The terminal gets its next open sale before printing; the receipt still goes by the
        // posted sale's number.
        newSale();
        ReportLoader.printPOSReceipt(withdrawalsummary.getWithdrawalNo(), entityManager);
    }

    private void sync() {
        DataSync_ftp dataSync = new DataSync_ftp(machine);
        dataSync.uploadSales();
        dataSync.uploadCashiercash();
        dataSync.downloadItems();
        dataSync.downloadCashiers();
        dataSync.downloadPrices();
        dataSync.downloadCustomers();
        // FileIO merged through its own EntityManager: this one lets go of what it had loaded
        entityManager.clear();
    }

    @Override
    public void dispose() {
        // The dispatcher is static and stays installed with the KeyboardFocusManager until
        // removed.
        KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher(keyEventDispatcher);
        super.dispose();
    }

    public static void main(String[] args) {
        // The frame is built and the login shown on the event dispatch thread.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                POSEntry posEntry = new POSEntry();
                if (posEntry.login()) {
                    posEntry.setVisible(true);
                } else {
                    // A cancelled login exits the JVM; the frame is never shown.
                    System.exit(0);
                }
            }
        });
    }
}
