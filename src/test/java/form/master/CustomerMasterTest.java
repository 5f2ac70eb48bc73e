/*
 * Drives the Customer Master form through FormTestSupport, clicking buttons and typing into fields
 * by component name, then reads the stored result back from the PU database with a fresh
 * EntityManager. setUp resets the database, logs in as admin and persists customer T-1, named Zeta
 * Shop, before opening the form, so T-1 is in its loaded list. answering wraps the actions that
 * show a message and returns the messages shown. select, stored and storedDetails are the lookup
 * helpers the tests share.
 */
package form.master;

import static form.FormTestSupport.answering;
import static form.FormTestSupport.click;
import static form.FormTestSupport.find;
import static form.FormTestSupport.type;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import entity.Customer;
import entity.Customerdetail;

import form.FormTestSupport;

import java.util.Date;
import java.util.List;

import javax.persistence.EntityManager;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import support.TestDb;

class CustomerMasterTest {

    private CustomerMaster form;

    @BeforeEach
    void setUp() {
        TestDb.reset();
        FormTestSupport.login("admin", "admin");
        EntityManager em = TestDb.em("PU");
        em.getTransaction().begin();
        Customer customer = new Customer();
        customer.setCustomerCode("T-1");
        customer.setCustomerName("Zeta Shop");
        em.persist(customer);
        // Committed and closed before the form opens, so the form's own load sees T-1.
        em.getTransaction().commit();
        em.close();
        form = FormTestSupport.open("Customer Master");
    }

    @Test
    void filterNarrowsTheLoadedList() {
        JTable table = find(form, "customerTable");
        // Six rows are loaded before any filter, T-1 among them.
        assertEquals(6, table.getRowCount());
        ((JComboBox) find(form, "filterComboBox")).setSelectedItem("Customer Name");
        // Lowercase zeta still matches Zeta Shop. The filter takes effect only when filterButton
        // is clicked.
        type(form, "filterField", "zeta");

        click(form, "filterButton");

        assertEquals(1, table.getRowCount());
        assertEquals("T-1", table.getValueAt(0, 0));
    }

    @Test
    void addSavesWithCodeFromSeries() {
        click(form, "addButton");
        type(form, "customerNameField", "New Shop");
        click(form, "saveButton");

        // No code was typed, so the new customer is stored under C-00000001.
        assertEquals("New Shop", stored("C-00000001").getCustomerName());
        // Add being enabled again shows that the form has left edit mode after the save.
        assertTrue(find(form, "addButton").isEnabled());
    }

    @Test
    void editSaves() {
        select("T-1");
        click(form, "editButton");
        type(form, "customerNameField", "Zeta Shop Two");
        click(form, "saveButton");

        assertEquals("Zeta Shop Two", stored("T-1").getCustomerName());
    }

    @Test
    void cancelRestoresTheStoredRecord() {
        select("T-1");
        click(form, "editButton");
        type(form, "customerNameField", "Changed");
        click(form, "cancelButton");

        assertEquals("Zeta Shop", ((JTextField) find(form, "customerNameField")).getText());
        // Column 2 of the table holds the name, and the selected row shows the stored name again
        // after cancel.
        assertEquals("Zeta Shop", ((JTable) find(form, "customerTable")).getValueAt(selectedRow(), 2));
        assertEquals("Zeta Shop", stored("T-1").getCustomerName());
    }

    @Test
    void deleteAfterConfirmation() {
        select("T-1");

        List<Object> messages = answering(() -> click(form, "deleteButton"));

        // The confirmation is the only message shown. answering replies to it, and the delete goes
        // ahead.
        assertEquals(List.of("Are you sure you want to delete this record?"), messages);
        assertNull(stored("T-1"));
    }

    @Test
    void percentageRowsAreAddedAndRemovedWithTheCustomer() {
        JTable details = find(form, "customerDetailTable");
        click(form, "addPercentageButton"); // no customer selected yet: nothing to add to
        assertEquals(0, details.getRowCount());
        select("T-1");
        click(form, "editButton");
        // After Edit, the button adds one row to the detail table.
        click(form, "addPercentageButton");
        details.setValueAt("Owner A", 0, 0);
        // The percentage is typed through the cell editor and committed with stopCellEditing. The
        // 25 typed there is stored as 0.25.
        details.editCellAt(0, 1);
        ((JTextField) details.getEditorComponent()).setText("25");
        details.getCellEditor().stopCellEditing();
        details.setValueAt(new Date(), 0, 2);
        click(form, "saveButton");

        List<Customerdetail> saved = storedDetails();
        assertEquals(1, saved.size());
        assertEquals("Owner A", saved.get(0).getOwner());
        assertEquals(0.25f, saved.get(0).getPercentage());

        // Editing again, deleting the only detail row and saving removes the stored detail.
        click(form, "editButton");
        details.setRowSelectionInterval(0, 0);
        click(form, "deletePercentageButton");
        click(form, "saveButton");

        assertEquals(0, storedDetails().size());
    }

    @Test
    void emptyNameIsRefused() {
        click(form, "addButton");

        List<Object> messages = answering(() -> click(form, "saveButton"));

        // Saving with no name typed shows one message and stores nothing. Save stays enabled, so
        // the form is still in edit mode.
        assertEquals(List.of("Value required for Name"), messages);
        assertNull(stored("C-00000001"));
        assertTrue(find(form, "saveButton").isEnabled());

        // A name typed and then erased is blank, not missing, and refused the same way.
        type(form, "customerNameField", "New Shop");
        type(form, "customerNameField", "");
        assertEquals(List.of("Value required for Name"), answering(() -> click(form, "saveButton")));
        assertNull(stored("C-00000001"));
    }

    /**
     * Selects the first row whose column 0 equals the code, and fails the test when no row
     * matches.
     */
    private void select(String customerCode) {
        JTable table = find(form, "customerTable");
        for (int row = 0; row < table.getRowCount(); row++) {
            if (customerCode.equals(table.getValueAt(row, 0))) {
                table.setRowSelectionInterval(row, row);
                return;
            }
        }
        fail("no row " + customerCode);
    }

    private int selectedRow() {
        return ((JTable) find(form, "customerTable")).getSelectedRow();
    }

    /**
     * em.find returns null when no customer has that code, which the delete and refused-save tests
     * rely on.
     */
    private Customer stored(String customerCode) {
        EntityManager em = TestDb.em("PU");
        try {
            return em.find(Customer.class, customerCode);
        } finally {
            em.close();
        }
    }

    private List<Customerdetail> storedDetails() {
        EntityManager em = TestDb.em("PU");
        try {
            // Counts only T-1's detail rows, reached through the customerCode relation of
            // Customerdetail.
            return em.createQuery("SELECT c FROM Customerdetail c WHERE c.customerCode.customerCode = 'T-1'", Customerdetail.class).getResultList();
        } finally {
            em.close();
        }
    }
}
