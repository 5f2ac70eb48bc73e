/*
 * Checks the rules shared by entities: that creation stamps the logged-in employee, how the save
 * error names a failing detail row, the rounding helpers, and how Branchdata derives amount or
 * price depending on the transaction type and customer type.
 */
package entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import common.LoginInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class EntityRulesTest {

    @Test
    void createStampsTheLoggedInEmployeeAndUpdateNeedsAUser() {
        Employee cashier = new Employee();
        cashier.setEmployeeCode("cashier");
        // LoginInfo's employee is static and shared; it is cleared at the end so other tests do
        // not inherit it.
        LoginInfo.setEmployee(cashier);
        Withdrawal withdrawal = new Withdrawal();
        // Constructing the entity is enough to stamp the creator; no create call is needed.
        assertEquals("cashier", withdrawal.getCreatedID());
        withdrawal.update();
        // With an employee but no user logged in, update leaves the updated date unset.
        assertNull(withdrawal.getUpdatedDate());
        LoginInfo.setEmployee(null);
    }

    @Test
    void saveErrorOfDetailsNamesTheFirstFailingRow() {
        Withdrawal good = new Withdrawal();
        good.setItemCode(new Item());
        List<Withdrawal> details = new ArrayList<>(List.of(good, new Withdrawal()));
        // Rows are counted from 1; the second row has no item, so it is the one named.
        assertEquals("Detail row # 2: Value required for Item", good.getSaveError(details));
        assertEquals("Record must have at least one detail.", good.getSaveError(new ArrayList<>()));
        // The flag decides whether an empty detail list is an error; the one-argument form behaves
        // as if it were true.
        assertEquals("OK", good.getSaveError(new ArrayList<>(), false));
        assertEquals("Record must have at least one detail.", good.getSaveError(new ArrayList<>(), true));
    }

    @Test
    void roundingToTwoAndSixPlaces() {
        assertEquals(2.35, BaseEntity.round2(2.3456));
        assertEquals(0.123457, BaseEntity.round6(0.12345678));
        assertNull(BaseEntity.round2(null));
        assertNull(BaseEntity.round6(null));
    }

    @Test
    void branchdataAmountFollowsPriceExceptForBsFromNonStoreCustomers() {
        Customer customer = new Customer();
        Branchdatasummary summary = new Branchdatasummary();
        summary.setCustomerFrom(customer);
        summary.setTransactionType("BR");
        Branchdata line = new Branchdata();
        line.setBranchDataNo(summary);
        line.setQuantity(2);
        line.setPrice(5);
        // For BR, the amount is quantity times price (2 × 5 = 10), and once a sales price is set
        // it takes over (2 × 7 = 14).
        assertEquals(10, line.getAmount());
        line.setSalesPrice(7);
        assertEquals(14, line.getAmount());

        // For BS with a customer of no type, the price comes from the amount: 100 / 4 = 25. A
        // quantity of 0 gives a price of 0 rather than a division error, and the amount stays 100.
        summary.setTransactionType("BS");
        line.setAmount(100);
        line.setQuantity(4);
        assertEquals(25, line.getPrice());
        line.setQuantity(0);
        assertEquals(0, line.getPrice());
        assertEquals(100, line.getAmount());

        // With the customer type S, BS works like BR again: 3 × 6 = 18.
        customer.setType("S");
        line.setQuantity(3);
        line.setPrice(6);
        assertEquals(18, line.getAmount());
    }
}
