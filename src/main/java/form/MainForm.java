package form;

import common.DataSync;
import common.DataSync_ftp;
import common.FileIO;
import common.LoginInfo;

import entity.Machine;

import form.master.CustomerMaster;
import form.master.EmployeeMaster;
import form.transaction.ReceivingEntry;
import form.transaction.SalesEntry;
import form.transaction.SalesEntry_Daily;
import form.transaction.TransferEntry;

import java.awt.EventQueue;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.function.Supplier;

import javax.persistence.EntityManager;
import javax.swing.GroupLayout;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.WindowConstants;

/**
 * The back office window: a desktop for the forms and a menu with one item per form and mode.
 * An item is shown only when the logged-in user has the right named by its title; the title
 * becomes the form's title and so the prefix of the rights the form checks.
 */
public class MainForm extends JFrame {

    private JDesktopPane desktopPane;
    private JMenu masterMenu;
    private JMenuBar menuBar;
    private JMenu syncMenu;
    private JMenu transactionMenu;

    public MainForm() {
        initComponents();

        // Rights are checked only here, as the items are built. A change to the user's rights
        // shows after a restart. The call order is the item order in each menu.
        addForm(masterMenu, "Customer Master", CustomerMaster::new);
        addForm(masterMenu, "Employee Master", EmployeeMaster::new);
        addForm(transactionMenu, "Sales Entry", SalesEntry::new);
        addForm(transactionMenu, "Sales Entry Daily", SalesEntry_Daily::new);
        // One class serves several modes under different titles, so each mode has its own rights.
        addForm(transactionMenu, "Transfer In", () -> new TransferEntry(TransferEntry.FormFunction.TransferIN));
        addForm(transactionMenu, "Transfer Out", () -> new TransferEntry(TransferEntry.FormFunction.TransferOUT));
        addForm(transactionMenu, "Transfer Accounting", () -> new TransferEntry(TransferEntry.FormFunction.Accounting));
        addForm(transactionMenu, "Receiving", () -> new ReceivingEntry(ReceivingEntry.FormFunction.Receiving));
        addForm(transactionMenu, "Receiving Voucher", () -> new ReceivingEntry(ReceivingEntry.FormFunction.Voucher));
        addForm(transactionMenu, "Receiving Accounting", () -> new ReceivingEntry(ReceivingEntry.FormFunction.Accounting));
        addForm(transactionMenu, "Receiving Conversion", () -> new ReceivingEntry(ReceivingEntry.FormFunction.Conversion));
        addJob(syncMenu, "Sync Withdrawal", DataSync::withdrawal);
        addJob(syncMenu, "Sync Receiving", DataSync::receiving);
        addJob(syncMenu, "Sync Transfer", DataSync::transfer);
        // The files are written before the upload, so the upload sends the current rows.
        addJob(syncMenu, "Upload Items", () -> {
            writeFiles("items", "Item.findAll");
            new DataSync_ftp().uploadItems();
        });
        addJob(syncMenu, "Upload Prices", () -> {
            writeFiles("prices", "Itemprice.findAll");
            new DataSync_ftp().uploadPrices();
        });
        addJob(syncMenu, "Upload Customers", () -> {
            writeFiles("customers", "Customer.findAll");
            new DataSync_ftp().uploadCustomers();
        });

        // A menu with no item the user may use is hidden, not shown empty.
        masterMenu.setVisible(masterMenu.getItemCount() > 0);
        transactionMenu.setVisible(transactionMenu.getItemCount() > 0);
        syncMenu.setVisible(syncMenu.getItemCount() > 0);
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        desktopPane = new JDesktopPane();
        menuBar = new JMenuBar();
        masterMenu = new JMenu();
        transactionMenu = new JMenu();
        syncMenu = new JMenu();

        // Closing the back office window ends the whole application.
        setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
        setTitle("Back Office");

        desktopPane.setName("desktopPane"); // NOI18N

        masterMenu.setMnemonic('M');
        masterMenu.setText("Master");
        masterMenu.setName("masterMenu"); // NOI18N
        menuBar.add(masterMenu);

        transactionMenu.setMnemonic('T');
        transactionMenu.setText("Transaction");
        transactionMenu.setName("transactionMenu"); // NOI18N
        menuBar.add(transactionMenu);

        syncMenu.setMnemonic('S');
        syncMenu.setText("Sync");
        syncMenu.setName("syncMenu"); // NOI18N
        menuBar.add(syncMenu);

        setJMenuBar(menuBar);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(desktopPane, GroupLayout.DEFAULT_SIZE, 1024, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(desktopPane, GroupLayout.DEFAULT_SIZE, 700, Short.MAX_VALUE)
        );

        pack();
        // 1024 by 700 is only the preferred size. The window then fills the screen area outside
        // task bars.
        setBounds(GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds());
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Adds a menu item that opens a new form under the given title, if the user has that right.
     */
    private void addForm(JMenu menu, final String title, final Supplier<BaseForm> form) {
        // Each choice of the item builds a new form, so several copies can be open at once.
        addJob(menu, title, () -> {
            BaseForm baseForm = form.get();
            baseForm.setTitle(title);
            desktopPane.add(baseForm);
            baseForm.setVisible(true);
        });
    }

    /**
     * Adds a menu item that runs the given job, if the user has the right of its title.
     */
    private void addJob(JMenu menu, String title, final Runnable job) {
        // Without the right there is no item at all, not a disabled one.
        if (!LoginInfo.hasRights(title)) {
            return;
        }
        JMenuItem menuItem = new JMenuItem(title);
        menuItem.setName(title);
        menuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                job.run();
            }
        });
        menu.add(menuItem);
    }

    /**
     * Writes every entity of the named query to each machine's folder, one file per entity named
     * by its key, as EmployeeMaster does for cashiers; DataSync_ftp uploads the folders.
     */
    private void writeFiles(String folder, String namedQuery) {
        // A fresh manager from the login factory reads the current rows, not entities cached in
        // the login manager.
        EntityManager entityManager = LoginInfo.getEntityManager().getEntityManagerFactory().createEntityManager();
        FileIO io = new FileIO();
        for (Object entity : entityManager.createNamedQuery(namedQuery).getResultList()) {
            // The key comes from the persistence unit, so any entity type works. For machine "M1",
            // folder "items" and key 42 the file is "M1/items/42".
            Object key = entityManager.getEntityManagerFactory().getPersistenceUnitUtil().getIdentifier(entity);
            // Every entity is written once per machine: 100 items and 3 machines give 300 files.
            for (Machine machine : LoginInfo.getMachineList()) {
                io.WriteFile(machine.getMachineName() + "/" + folder + "/" + key, entity);
            }
        }
        entityManager.close();
    }

    /**
     * Starts the back office: the login comes first, and the main window opens only for a
     * logged-in user.
     */
    public static void main(String args[]) {
        // The dialog and the window are built on the event dispatch thread.
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                // A modal dialog: setVisible blocks until it is disposed.
                LoginDialog loginDialog = new LoginDialog(null, true);
                loginDialog.setVisible(true);
                // Cancelling or closing the login ends the program with status 0.
                if (LoginInfo.getUser() == null) {
                    System.exit(0);
                }
                new MainForm().setVisible(true);
            }
        });
    }
}
