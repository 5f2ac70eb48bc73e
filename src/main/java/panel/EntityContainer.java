/*
 * Holds one object of each entity type a panel binds to, and announces each replacement as a
 * property change. Each setter stores the new object and fires an event named after the property,
 * with the old and new values. Beans Binding paths such as ${employee.employeeName} listen for
 * these events through addPropertyChangeListener. CustomerPanel and EmployeePanel each fill one
 * slot.
 */
package panel;

import entity.Customer;
import entity.Employee;
import entity.Withdrawal;
import entity.Withdrawalsummary;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * Holds the objects a panel's bindings are rooted at; each setter fires, so bindings such as
 * ${withdrawal.memo} follow when the held object is replaced.
 */
public class EntityContainer {

    /**
     * Fires its events with this container as the event source.
     */
    private PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

    private Withdrawal withdrawal;
    private Withdrawalsummary withdrawalsummary;
    private Branchreports branchreports;
    private Employee employee;
    private Customer customer;

    public Withdrawal getWithdrawal() {
        return withdrawal;
    }

    /**
     * PropertyChangeSupport fires nothing when the old and new values are equal and non-null, so
     * setting the same object again leaves the bindings untouched.
     */
    public void setWithdrawal(Withdrawal withdrawal) {
        Withdrawal oldWithdrawal = this.withdrawal;
        this.withdrawal = withdrawal;
        changeSupport.firePropertyChange("withdrawal", oldWithdrawal, withdrawal);
    }

    public Withdrawalsummary getWithdrawalsummary() {
        return withdrawalsummary;
    }

    public void setWithdrawalsummary(Withdrawalsummary withdrawalsummary) {
        Withdrawalsummary oldWithdrawalsummary = this.withdrawalsummary;
        this.withdrawalsummary = withdrawalsummary;
        changeSupport.firePropertyChange("withdrawalsummary", oldWithdrawalsummary, withdrawalsummary);
    }

    public Branchreports getBranchreports() {
        return branchreports;
    }

    public void setBranchreports(Branchreports branchreports) {
        Branchreports oldBranchreports = this.branchreports;
        this.branchreports = branchreports;
        changeSupport.firePropertyChange("branchreports", oldBranchreports, branchreports);
    }

    public Employee getEmployee() {
        return employee;
    }

    public void setEmployee(Employee employee) {
        Employee oldEmployee = this.employee;
        this.employee = employee;
        changeSupport.firePropertyChange("employee", oldEmployee, employee);
    }

    public Customer getCustomer() {
        return customer;
    }

    public void setCustomer(Customer customer) {
        Customer oldCustomer = this.customer;
        this.customer = customer;
        changeSupport.firePropertyChange("customer", oldCustomer, customer);
    }

    /**
     * Bindings rooted at this container register here; without this pair of methods they could not
     * observe replacements.
     */
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.removePropertyChangeListener(listener);
    }
}
