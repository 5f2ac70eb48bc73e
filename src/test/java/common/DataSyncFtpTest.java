/*
 * Exercises DataSync_ftp and FileIO end to end: entities are serialized into an FTP account's
 * folders or into the working directory, moved by upload or download methods, and merged into the
 * PU or POS databases. The server and its account homes are shared by every test in the class,
 * while each test starts from a reset database, empty account folders, a second persisted machine
 * and an admin login through LoginInfo. Most tests check both sides of a move: the file arrives
 * where it should and its source folder ends up empty. Working-directory folders are removed after
 * each test, so no test sees another's leftovers.
 */
package common;

import entity.Cashiercash;
import entity.Customer;
import entity.Employee;
import entity.Item;
import entity.Itemprice;
import entity.Machine;
import entity.Paymentdetails;
import entity.Series;
import entity.Site;
import entity.Transactiontype;
import entity.User;
import entity.Withdrawal;
import entity.Withdrawalsummary;

import form.FormTestSupport;
import form.MainForm;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Date;
import java.util.List;
import java.util.function.Consumer;

import javax.persistence.EntityManager;

import org.apache.ftpserver.FtpServer;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.junit.jupiter.params.provider.ValueSource;
import support.TestDb;
import support.TestFtp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The file exchange between back office and terminals against a real FTP server on loopback with
 * one account per machine: the seed's POS1 (pos/pos) and a second machine POS2 (pos2/pos2). The code works with
 * folders relative to the working directory, so the local folders live there for the test only.
 */
class DataSyncFtpTest {

    /**
     * The six exchange folder names are used twice: as the folders of each FTP account, and as the
     * relative working-directory folders deleted after each test.
     */
    static final String[] FOLDERS = {"sales", "cashiercash", "items", "cashiers", "prices", "customers"};
    /**
     * Shared by all tests: started once before the first and stopped after the last, so tests must
     * not depend on server state beyond the folders that setUp recreates.
     */
    static FtpServer server;
    static Path accounts;
    EntityManager em;
    Machine machine;

    @BeforeAll
    static void startServer() throws Exception {
        // A temporary root holds one home folder per account, pos and pos2; TestFtp.start is given
        // those two paths.
        accounts = Files.createTempDirectory("ftp-accounts");
        server = TestFtp.start(accounts.resolve("pos"), accounts.resolve("pos2"));
    }

    @AfterAll
    static void stopServer() {
        // The server is stopped before its account folders are deleted.
        server.stop();
        TestFtp.delete(accounts);
    }

    // Each account holds the six exchange folders, empty; the back office knows both machines.
    @BeforeEach
    void setUp() throws Exception {
        // The reset comes first, so the second machine below is added to a fresh seed and is not a
        // duplicate left by an earlier test.
        TestDb.reset();
        for (String account : new String[]{"pos", "pos2"}) {
            // Deleting and recreating the account folders leaves each of the six empty, which the
            // assertEmpty checks rely on.
            TestFtp.delete(accounts.resolve(account));
            for (String folder : FOLDERS) {
                Files.createDirectories(accounts.resolve(account).resolve(folder));
            }
        }
        em = TestDb.em("PU");
        em.getTransaction().begin();
        // Machine 2 uses the pos2 FTP login, matching the second account on the server, so
        // back-office methods that go through the machine list reach both accounts.
        Machine second = new Machine();
        second.setMachineID(2);
        second.setMachineName("POS2");
        second.setFtpUser("pos2");
        second.setFtpPass("pos2");
        second.setCreatedID("admin");
        second.setCreatedDate(new Date());
        em.persist(second);
        em.getTransaction().commit();
        // Logging in loads LoginInfo's lists, including the machine list that the upload test
        // iterates; it must follow the commit so that list sees machine 2.
        LoginInfo.setUser(em.find(User.class, "admin"), em);
        // Machine 1 from the seed is POS1, whose FTP login is pos; it is the machine the
        // terminal-side tests work as.
        machine = em.find(Machine.class, 1);
    }

    @AfterEach
    void cleanUp() {
        // The working-directory folders are removed because the code under test writes them
        // relative to the current directory; POS1 and POS2 are the per-machine staging folders the
        // back office writes.
        em.close();
        for (String folder : FOLDERS) {
            TestFtp.delete(Path.of(folder));
        }
        TestFtp.delete(Path.of("POS1"));
        TestFtp.delete(Path.of("POS2"));
    }

    // Back office: uploadCashiers, uploadItems, uploadPrices, uploadCustomers.
    @ParameterizedTest
    @ValueSource(strings = {"cashiers", "items", "prices", "customers"})
    void uploadSendsEachMachinesFolderToItsAccount(String folder) {
        // Stages one file per machine under its name, for example POS1/cashiers/cashier; WriteFile
        // adds the .vde extension the assertions look for.
        for (Machine m : LoginInfo.getMachineList()) {
            new FileIO().WriteFile(m.getMachineName() + "/" + folder + "/cashier", em.find(Employee.class, "cashier"));
        }
        // Maps the folder name to the matching upload method; any value other than cashiers, items
        // or prices falls through to uploadCustomers.
        Consumer<DataSync_ftp> job = folder.equals("cashiers") ? DataSync_ftp::uploadCashiers
                : folder.equals("items") ? DataSync_ftp::uploadItems
                : folder.equals("prices") ? DataSync_ftp::uploadPrices : DataSync_ftp::uploadCustomers;
        job.accept(new DataSync_ftp());

        // The file must reach both accounts, and the local staging copies must be gone afterwards.
        assertTrue(Files.exists(accounts.resolve("pos/" + folder + "/cashier.vde")));
        assertTrue(Files.exists(accounts.resolve("pos2/" + folder + "/cashier.vde")));
        assertFalse(Files.exists(Path.of("POS1/" + folder + "/cashier.vde")));
        assertFalse(Files.exists(Path.of("POS2/" + folder + "/cashier.vde")));
    }

    // The main window's Sync menu writes every item, price or customer of PU for each machine and uploads
    // them; the terminal's download then merges them into POS.
    @ParameterizedTest
    @CsvSource(quoteCharacter = '"', value = {
        "Items, SALES, SELECT i.itemDesc FROM Item i WHERE i.itemCode = 'SALES', Sales renamed",
        "Prices, 1, SELECT i.sellingPrice FROM Item i WHERE i.itemCode = 'SALES', 25.0",
        "Customers, C01, SELECT c.customerName FROM Customer c WHERE c.customerCode = 'C01', New customer"})
    void uploadMenuItemSendsEveryRecordToTheTerminals(String what, String file, String query, String expected) {
        // Changes PU directly in SQL so each upload has something new to carry: a renamed item, a
        // new price row and a new customer.
        TestDb.exec("shop_pu", "UPDATE item SET ItemDesc = 'Sales renamed' WHERE ItemCode = 'SALES';"
                + "INSERT INTO itemprice (ItemCode, Price, CreatedID, CreatedDate) VALUES ('SALES', 25, 'admin', NOW());"
                + "INSERT INTO customer (CustomerCode, CustomerName, CreatedID, CreatedDate) VALUES ('C01', 'New customer', 'admin', NOW())");
        FormTestSupport.login("admin", "admin");
        // The menu item title is the parameter, for example Upload Prices; the file then lands in
        // the prices folder of the pos2 account, named 1 rather than after an item code.
        FormTestSupport.click(new MainForm().getJMenuBar(), "Upload " + what);

        assertTrue(Files.exists(accounts.resolve("pos2/" + what.toLowerCase() + "/" + file + ".vde")));
        // The downloads run as machine 1, so they read the pos account; all three run for every
        // parameter, and only one of them has a file to merge.
        DataSync_ftp sync = new DataSync_ftp(machine);
        sync.downloadItems();
        sync.downloadPrices();
        sync.downloadCustomers();
        EntityManager pos = TestDb.em("POS");
        // String.valueOf lets one expected column cover both kinds of result: a description
        // string, or the Double price, which prints as 25.0.
        assertEquals(expected, String.valueOf(pos.createQuery(query).getSingleResult()));
        pos.close();
    }

    // Terminal: uploadSales, uploadCashiercash.
    @ParameterizedTest
    @ValueSource(strings = {"sales", "cashiercash"})
    void terminalUploadSendsItsFolderToItsAccount(String folder) {
        // Staged in the terminal's local folder, for example sales/F1.vde; the upload must move it
        // to machine 1's account and leave nothing behind locally.
        new FileIO().WriteFile(folder + "/F1", cashiercash("morning"));
        DataSync_ftp sync = new DataSync_ftp(machine);
        if (folder.equals("sales")) {
            sync.uploadSales();
        } else {
            sync.uploadCashiercash();
        }

        assertTrue(Files.exists(accounts.resolve("pos/" + folder + "/F1.vde")));
        assertFalse(Files.exists(Path.of(folder + "/F1.vde")));
    }

    // A new sale from POS1 and a resent sale from POS2 that PU already holds with another line.
    // The terminal's line and payment ids meet PU's own, and the earlier POS2 sale 00002 keeps its lines and payments.
    @Test
    void downloadSalesReadsEveryMachinesSalesIntoPU() {
        sale("PU", "POS2-2601-00002", 5.0, 6.0);
        sale("PU", "POS2-2601-00003", 1.0);
        // The POS2 series has already reached 2; the test expects the download to raise it to 3
        // from the received number POS2-2601-00003, whose 15 characters match the series length.
        em.getTransaction().begin();
        Series series = new Series();
        series.setSeriesCode("POS2-2601-");
        series.setLastSeries(2L);
        series.setSeriesLength(15);
        em.persist(series);
        em.getTransaction().commit();
        // Each sale is first saved in POS as the terminal would hold it, then serialized into its
        // machine's account under the sale number.
        writeToAccount("pos", "sales", "POS1-2601-00007", sale("POS", "POS1-2601-00007", 2.0, 4.0));
        writeToAccount("pos2", "sales", "POS2-2601-00003", sale("POS", "POS2-2601-00003", 3.0, 7.0));

        new DataSync_ftp().downloadSales();

        assertEquals(List.of(2.0, 4.0), quantities("Withdrawal", "receivedQuantity", "POS1-2601-00007"));
        assertEquals(List.of(3.0, 7.0), quantities("Withdrawal", "receivedQuantity", "POS2-2601-00003"));
        assertEquals(List.of(5.0, 6.0), quantities("Withdrawal", "receivedQuantity", "POS2-2601-00002"));
        assertEquals(List.of(100.0, 200.0), quantities("Paymentdetails", "amount", "POS1-2601-00007"));
        assertEquals(List.of(150.0, 350.0), quantities("Paymentdetails", "amount", "POS2-2601-00003"));
        assertEquals(List.of(250.0, 300.0), quantities("Paymentdetails", "amount", "POS2-2601-00002"));
        // No POS1 series existed before the download; the test expects it to exist afterwards with
        // last number 7, taken from POS1-2601-00007.
        assertEquals(7L, em.find(Series.class, "POS1-2601-").getLastSeries());
        // The refresh rereads the row, because the download changes it outside this entity
        // manager.
        em.refresh(series);
        assertEquals(3L, series.getLastSeries());
        // Both account folders and the local sales staging folder must be empty once the files are
        // read.
        assertEmpty(accounts.resolve("pos/sales"), accounts.resolve("pos2/sales"), Path.of("sales"));
    }

    @Test
    void downloadCashiercashReadsEveryMachinesFilesIntoPU() {
        writeToAccount("pos", "cashiercash", "IN-1", cashiercash("morning"));
        writeToAccount("pos2", "cashiercash", "IN-2", cashiercash("night"));

        new DataSync_ftp().downloadCashiercash();

        // Ordering by shift makes the list deterministic: one row from each account, morning from
        // pos and night from pos2.
        assertEquals(List.of("morning", "night"), em.createQuery(
                "SELECT c.cashShift FROM Cashiercash c ORDER BY c.cashShift").getResultList());
        assertEmpty(accounts.resolve("pos/cashiercash"), accounts.resolve("pos2/cashiercash"), Path.of("cashiercash"));
    }

    // Terminal: downloadItems, downloadCashiers, downloadCustomers.
    @Test
    void terminalDownloadsMergeMastersIntoPOS() {
        // The description is changed only in memory, with no transaction, so PU keeps its old
        // value and only the serialized copy carries the new one.
        Item item = em.find(Item.class, "SALES");
        item.setItemDesc("Sales renamed");
        writeToAccount("pos", "items", "SALES", item);
        Employee employee = new Employee();
        employee.setEmployeeCode("E01");
        employee.setEmployeeName("New cashier");
        writeToAccount("pos", "cashiers", "E01", employee);
        Customer customer = new Customer();
        customer.setCustomerCode("C01");
        customer.setCustomerName("New customer");
        writeToAccount("pos", "customers", "C01", customer);

        // A single DataSync_ftp instance runs all three downloads in turn, reading machine 1's
        // account and merging into POS.
        DataSync_ftp sync = new DataSync_ftp(machine);
        sync.downloadItems();
        sync.downloadCashiers();
        sync.downloadCustomers();

        EntityManager pos = TestDb.em("POS");
        assertEquals("Sales renamed", pos.find(Item.class, "SALES").getItemDesc());
        assertEquals("New cashier", pos.find(Employee.class, "E01").getEmployeeName());
        assertEquals("New customer", pos.find(Customer.class, "C01").getCustomerName());
        pos.close();
        // Both the account folders and the local staging folders must be left empty.
        assertEmpty(accounts.resolve("pos/items"), accounts.resolve("pos/cashiers"), accounts.resolve("pos/customers"),
                Path.of("items"), Path.of("cashiers"), Path.of("customers"));
    }

    @Test
    void downloadPricesSetsTheItemsSellingPriceInPOS() {
        Itemprice itemprice = new Itemprice();
        itemprice.create();
        itemprice.setItemCode(em.find(Item.class, "SALES"));
        itemprice.setPrice(25.0);
        writeToAccount("pos", "prices", "SALES", itemprice);

        // A downloaded price both sets the item's selling price in POS and is kept as exactly one
        // Itemprice row.
        new DataSync_ftp(machine).downloadPrices();

        EntityManager pos = TestDb.em("POS");
        assertEquals(25.0, pos.find(Item.class, "SALES").getSellingPrice());
        assertEquals(1L, pos.createQuery("SELECT COUNT(i) FROM Itemprice i").getSingleResult());
        pos.close();
    }

    // A file that is no serialized entity, or holds an object of another kind, is reported and left where it is; the others are read.
    @Test
    void readFileReportsAndSkipsAnUnreadableFile() throws Exception {
        Files.createDirectories(Path.of("customers"));
        // A plain text file with no .vde extension, next to a valid entity and a serializable
        // object that is not an entity.
        Files.writeString(Path.of("customers/notes.txt"), "not an entity");
        Customer customer = new Customer();
        customer.setCustomerCode("C01");
        new FileIO().WriteFile("customers/C01", customer);
        new FileIO().WriteFile("customers/point", new java.awt.Point(1, 2));

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream console = System.out;
        // Console output is captured to check for the IOE1: report, and it is restored in the
        // finally block so that a failure cannot leave System.out redirected.
        System.setOut(new PrintStream(out, true));
        try {
            new FileIO().ReadFile(new File("customers"));
        } finally {
            System.setOut(console);
        }

        assertTrue(out.toString().contains("IOE1:"));
        assertTrue(Files.exists(Path.of("customers/notes.txt")));
        assertTrue(Files.exists(Path.of("customers/point.vde")));
        // Only the customer file is consumed and merged into POS; the text file and the Point file
        // stay in place.
        assertFalse(Files.exists(Path.of("customers/C01.vde")));
        EntityManager pos = TestDb.em("POS");
        assertEquals("C01", pos.find(Customer.class, "C01").getCustomerCode());
        pos.close();
    }

    // A posted sale of one line and one cash payment per quantity, stored in the unit's database as the
    // terminal (POS) or an earlier download (PU) left it.
    private static Withdrawalsummary sale(String unit, String withdrawalNo, double... quantities) {
        // Each unit gets its own entity manager, closed before returning, so the returned summary
        // is detached and can be serialized or just inspected.
        EntityManager em = TestDb.em(unit);
        em.getTransaction().begin();
        Withdrawalsummary withdrawalsummary = new Withdrawalsummary();
        withdrawalsummary.setWithdrawalNo(withdrawalNo);
        withdrawalsummary.setSiteCode(em.find(Site.class, "01"));
        withdrawalsummary.setCustomerCode(em.find(Customer.class, "01"));
        withdrawalsummary.setTypeCode(em.find(Transactiontype.class, "POS"));
        withdrawalsummary.setCashierID(em.find(Employee.class, "cashier"));
        withdrawalsummary.setMachineID(em.find(Machine.class, 1));
        withdrawalsummary.setStatus('O');
        // One line and one payment per quantity, each at price 50; for example, quantities 2.0 and
        // 4.0 give lines of 2 and 4 and payments of 100 and 200.
        for (double quantity : quantities) {
            Withdrawal withdrawal = new Withdrawal();
            withdrawal.setWithdrawalNo(withdrawalsummary);
            withdrawal.setItemCode(em.find(Item.class, "SALES"));
            withdrawal.setReceivedQuantity(quantity);
            withdrawal.setPrice(50.0);
            withdrawalsummary.getWithdrawalList().add(withdrawal);
            Paymentdetails paymentdetails = new Paymentdetails();
            paymentdetails.create();
            paymentdetails.setWithdrawalNo(withdrawalsummary);
            paymentdetails.setPaymentType('M');
            paymentdetails.setAmount(quantity * 50);
            withdrawalsummary.getPaymentdetailsList().add(paymentdetails);
        }
        em.persist(withdrawalsummary);
        em.getTransaction().commit();
        em.close();
        return withdrawalsummary;
    }

    private static Cashiercash cashiercash(String shift) {
        Cashiercash cashiercash = new Cashiercash();
        cashiercash.create();
        cashiercash.setType("IN");
        cashiercash.setCashShift(shift);
        return cashiercash;
    }

    private List<Double> quantities(String entity, String field, String withdrawalNo) {
        // The entity and field names are joined into the JPQL; both have to be named in the
        // withdrawalNo relation the query filters on, and sorting by the field keeps the list
        // order fixed.
        return em.createQuery("SELECT e." + field + " FROM " + entity + " e WHERE e.withdrawalNo.withdrawalNo = :no ORDER BY e." + field)
                .setParameter("no", withdrawalNo).getResultList();
    }

    // As the back office or the terminal left it in the account.
    private static void writeToAccount(String account, String folder, String code, Object entity) {
        // The account path is handed to FileIO as a plain string, so the file lands directly in
        // the server's account folder without going through FTP.
        new FileIO().WriteFile(accounts.resolve(account).resolve(folder).resolve(code).toString(), entity);
    }

    private static void assertEmpty(Path... folders) {
        for (Path folder : folders) {
            // Each folder must exist: File.list returns null for a missing folder, and reading its
            // length then throws. The folder path is the failure message.
            assertEquals(0, folder.toFile().list().length, folder.toString());
        }
    }
}
