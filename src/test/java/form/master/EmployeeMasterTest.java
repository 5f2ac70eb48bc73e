/*
 * Drives the Employee Master form by component name after a reset and an admin login. It checks
 * what a save writes: an Employee row, a Customer row under the same code and name, and a cashier
 * file under the POS1 folder. One test starts an FTP server over a temporary folder to see where
 * Sync All sends that file. tearDown removes POS1 after every test, so a file left by one test
 * cannot satisfy another's check.
 */
package form.master;

import static form.FormTestSupport.answering;
import static form.FormTestSupport.click;
import static form.FormTestSupport.find;
import static form.FormTestSupport.type;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import entity.Customer;
import entity.Employee;

import form.FormTestSupport;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.persistence.EntityManager;
import javax.swing.JComboBox;
import javax.swing.JTable;

import org.apache.ftpserver.FtpServer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import support.TestDb;
import support.TestFtp;

class EmployeeMasterTest {

    // FileIO writes the cashier files relative to the working directory, one folder per machine.
    private static final Path MACHINE_FOLDER = Path.of("POS1");

    private EmployeeMaster form;

    @BeforeEach
    void setUp() {
        TestDb.reset();
        FormTestSupport.login("admin", "admin");
        form = FormTestSupport.open("Employee Master");
    }

    @AfterEach
    void tearDown() {
        TestFtp.delete(MACHINE_FOLDER);
    }

    @Test
    void filterNarrowsTheLoadedList() {
        JTable table = find(form, "employeeTable");
        // Two employees are loaded from the seeded data.
        assertEquals(2, table.getRowCount());
        ((JComboBox) find(form, "filterComboBox")).setSelectedItem("Name");
        // In the Name column, super matches only supervisor.
        type(form, "filterField", "super");

        click(form, "filterButton");

        assertEquals(1, table.getRowCount());
        assertEquals("supervisor", table.getValueAt(0, 0));
    }

    @Test
    void addSavesTheEmployeeAsCustomerAndCashierFile() {
        click(form, "addButton");
        type(form, "employeeCodeField", "E900");
        type(form, "employeeNameField", "New Cashier");
        // Saving employee E900 also creates customer E900 under the same name and writes
        // cashiers/E900.vde under POS1.
        click(form, "saveButton");

        EntityManager em = TestDb.em("PU");
        assertEquals("New Cashier", em.find(Employee.class, "E900").getEmployeeName());
        assertEquals("New Cashier", em.find(Customer.class, "E900").getCustomerName());
        em.close();
        assertTrue(Files.exists(MACHINE_FOLDER.resolve("cashiers/E900.vde")));
    }

    @Test
    void editSavesAndRenamesTheCustomer() {
        select("cashier");
        click(form, "editButton");
        type(form, "employeeNameField", "Head Cashier");
        click(form, "saveButton");

        EntityManager em = TestDb.em("PU");
        assertEquals("Head Cashier", em.find(Employee.class, "cashier").getEmployeeName());
        // The customer with the employee's code is renamed along with the employee.
        assertEquals("Head Cashier", em.find(Customer.class, "cashier").getCustomerName());
        em.close();
    }

    @Test
    void deleteAfterConfirmation() {
        select("cashier");

        // answering replies to the delete confirmation so the delete goes ahead.
        answering(() -> click(form, "deleteButton"));

        EntityManager em = TestDb.em("PU");
        assertNull(em.find(Employee.class, "cashier"));
        em.close();
    }

    @Test
    void syncAllUploadsTheCashierFilesToTheMachinesAccount() throws Exception {
        Path home = Files.createTempDirectory("ftp-pos");
        // The FTP home gets a cashiers folder up front, since the uploaded file is expected in
        // that folder.
        Files.createDirectories(home.resolve("cashiers"));
        FtpServer server = TestFtp.start(home);
        try {
            click(form, "addButton");
            type(form, "employeeCodeField", "E900");
            type(form, "employeeNameField", "New Cashier");
            click(form, "saveButton");

            click(form, "syncAllButton");

            assertTrue(Files.exists(home.resolve("cashiers/E900.vde")));
            // After Sync All the file is in the FTP home and no longer under POS1.
            assertFalse(Files.exists(MACHINE_FOLDER.resolve("cashiers/E900.vde")));
        } finally {
            // The server is stopped and its folder deleted in finally, even when an assertion
            // fails.
            server.stop();
            TestFtp.delete(home);
        }
    }

    @Test
    void emptyCodeIsRefused() {
        click(form, "addButton");
        type(form, "employeeNameField", "No Code");

        List<Object> messages = answering(() -> click(form, "saveButton"));

        // The missing code is refused before anything is written: no employee named No Code and no
        // POS1 folder.
        assertEquals(List.of("Value required for Code"), messages);
        EntityManager em = TestDb.em("PU");
        assertEquals(0L, em.createQuery("SELECT COUNT(e) FROM Employee e WHERE e.employeeName = 'No Code'").getSingleResult());
        em.close();
        assertFalse(Files.exists(MACHINE_FOLDER));
    }

    /**
     * Selects the first row whose column 0 equals the code, and fails the test when none does.
     */
    private void select(String employeeCode) {
        JTable table = find(form, "employeeTable");
        for (int row = 0; row < table.getRowCount(); row++) {
            if (employeeCode.equals(table.getValueAt(row, 0))) {
                table.setRowSelectionInterval(row, row);
                return;
            }
        }
        fail("no row " + employeeCode);
    }
}
