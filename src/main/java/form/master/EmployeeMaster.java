/*
 * Shows employees in a filterable table, with an edit panel bound to the selected row; the
 * constructor hands the widgets, the list and the EntityManager to BaseMaster, which runs the edit
 * flow and calls the hooks below. On save, customSave keeps a Customer whose code equals the
 * employee code, names it after the employee, and writes the employee to one file per machine in
 * the login's machine list. "Sync All" hands the upload of cashiers to DataSync_ftp.
 */
package form.master;

import common.DataSync_ftp;
import common.FileIO;
import common.LoginInfo;

import entity.Customer;
import entity.Employee;
import entity.Machine;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.Beans;
import java.util.Collections;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;
import javax.persistence.Query;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;
import org.jdesktop.observablecollections.ObservableCollections;
import org.jdesktop.swingbinding.JTableBinding;
import org.jdesktop.swingbinding.SwingBindings;

import panel.EmployeePanel;

public class EmployeeMaster extends BaseMaster
{

    private JButton addButton;
    private JButton cancelButton;
    private JButton deleteButton;
    private JButton editButton;
    /**
     * Observable list loaded once at startup and ordered by employee name; BaseMaster receives
     * this same instance through setBaseList, so adds and removes there update employeeTable.
     */
    @SuppressWarnings("unchecked")
    private List<Employee> employeeList;
    private EmployeePanel employeePanel;
    @SuppressWarnings("unchecked")
    private Query employeeQuery;
    private JTable employeeTable;
    /**
     * One EntityManager per form, shared with BaseMaster; customSave also uses it to find and
     * persist the linked Customer.
     */
    private EntityManager entityManager;
    private JButton filterButton;
    private JComboBox filterComboBox;
    private JTextField filterField;
    private JScrollPane jScrollPane1;
    private JButton saveButton;
    private JButton syncAllButton;
    private BindingGroup bindingGroup;

    /** Creates new form */
    public EmployeeMaster()
    {
        // Must run first: each setBase call below passes a field that initComponents creates.
        initComponents();

        setBaseFilterCombo(filterComboBox);
        setBaseFilterField(filterField);
        setBaseFilterButton(filterButton);
        setBaseTable(employeeTable);
        setBaseList(employeeList);
        setBaseClass(Employee.class);
        setBaseEntityManager(entityManager);
        setBaseDeleteButton(deleteButton);
        setBaseAddButton(addButton);
        setBaseSaveButton(saveButton);
        setBaseCancelButton(cancelButton);
        setBaseEditButton(editButton);
        // Hands the panel's field groups to BaseMaster, which decides whether a group is editable
        // only while adding or in every editing state.
        addBaseEditableOnAdd(employeePanel.getBaseEditableOnAdd());
        addBaseEditableAlways(employeePanel.getBaseEditableAlways());
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents()
    {

        bindingGroup = new BindingGroup();

        // At design time the GUI builder gets null and an empty list, so no database is needed; at
        // run time a new factory is built from the persistence unit named "PU".
        entityManager = Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        employeeQuery = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT e FROM Employee e ORDER BY e.employeeName");
        employeeList = Beans.isDesignTime() ? Collections.emptyList() : ObservableCollections.observableList(employeeQuery.getResultList());
        addButton = new JButton();
        saveButton = new JButton();
        jScrollPane1 = new JScrollPane();
        employeeTable = new JTable();
        filterField = new JTextField();
        filterComboBox = new JComboBox();
        editButton = new JButton();
        filterButton = new JButton();
        cancelButton = new JButton();
        employeePanel = new EmployeePanel();
        deleteButton = new JButton();
        syncAllButton = new JButton();

        addButton.setMnemonic('A');
        addButton.setText("Add");
        addButton.setName("addButton"); // NOI18N

        saveButton.setMnemonic('S');
        saveButton.setText("Save");
        saveButton.setName("saveButton"); // NOI18N

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        employeeTable.setName("employeeTable"); // NOI18N

        // All six columns are set not editable, so employees change only through employeePanel;
        // the READ_WRITE strategy matters only for list membership.
        JTableBinding jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, employeeList, employeeTable, "employeeTableElements");
        JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${employeeCode}"));
        columnBinding.setColumnName("Code");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${employeeName}"));
        columnBinding.setColumnName("Name");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${initial}"));
        columnBinding.setColumnName("Initial");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${employeeType}"));
        columnBinding.setColumnName("Type");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${ratePerDay}"));
        columnBinding.setColumnName("Rate");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${status}"));
        columnBinding.setColumnName("Status");
        columnBinding.setColumnClass(Character.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane1.setViewportView(employeeTable);
        // Columns exist only after bind(); by binding order index 4 is Rate and index 5 is Status,
        // so reordering column bindings means moving these renderers too.
        if (employeeTable.getColumnModel().getColumnCount() > 0)
        {
            employeeTable.getColumnModel().getColumn(4).setCellRenderer(amountRenderer);
            employeeTable.getColumnModel().getColumn(5).setCellRenderer(statusRenderer);
        }

        filterField.setName("filterField"); // NOI18N

        filterComboBox.setName("filterComboBox"); // NOI18N

        editButton.setMnemonic('E');
        editButton.setText("Edit");
        editButton.setName("editButton"); // NOI18N

        filterButton.setMnemonic('F');
        filterButton.setText("Filter");
        filterButton.setName("filterButton"); // NOI18N

        cancelButton.setMnemonic('C');
        cancelButton.setText("Cancel");
        cancelButton.setName("cancelButton"); // NOI18N

        employeePanel.setName("employeePanel"); // NOI18N

        // Binds the table's selected element to the panel's "entity" property, so selecting a row
        // loads that employee into the panel and an empty selection passes null.
        Binding selectedEmployeeBinding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, employeeTable, ELProperty.create("${selectedElement}"), employeePanel, BeanProperty.create("entity"), "employeePanelEntity");
        bindingGroup.addBinding(selectedEmployeeBinding);

        deleteButton.setMnemonic('D');
        deleteButton.setText("Delete");
        deleteButton.setName("deleteButton"); // NOI18N

        syncAllButton.setMnemonic('Y');
        syncAllButton.setText("Sync All");
        syncAllButton.setName("syncAllButton"); // NOI18N
        syncAllButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                syncAllButtonActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1)
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(filterComboBox, GroupLayout.PREFERRED_SIZE, 201, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(filterField)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(filterButton))
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(syncAllButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(addButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(editButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(deleteButton)
                        .addGap(14, 14, 14)
                        .addComponent(saveButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(cancelButton))
                    .addComponent(employeePanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(filterComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(filterButton)
                    .addComponent(filterField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 221, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(employeePanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(saveButton)
                    .addComponent(editButton)
                    .addComponent(addButton)
                    .addComponent(cancelButton)
                    .addComponent(deleteButton)
                    .addComponent(syncAllButton))
                .addContainerGap())
        );

        // Turns on every binding in the group, including the selected-employee binding, which was
        // not bound on its own.
        bindingGroup.bind();

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Runs the upload on the event-dispatch thread, so the form does not respond until
     * uploadCashiers returns.
     */
    private void syncAllButtonActionPerformed(ActionEvent evt)//GEN-FIRST:event_syncAllButtonActionPerformed
    {//GEN-HEADEREND:event_syncAllButtonActionPerformed

        DataSync_ftp sync = new DataSync_ftp();
        sync.uploadCashiers();
    }//GEN-LAST:event_syncAllButtonActionPerformed

    /**
     * Always allows saving, so customSave runs with no form validation in this class.
     */
    @Override
    protected boolean canSave()
    {
        return true;
    }

    /**
     * Mirrors the saved employee into a Customer record and writes it to each machine's cashiers
     * folder.
     */
    @Override
    protected void customSave()
    {
        Employee employee = (Employee) fetchEntityFromList();
        Customer customer;

        // Looks the customer up by primary key using the employee code; for code "E01" it finds
        // the Customer stored under key "E01" or returns null.
        customer = entityManager.find(Customer.class, employee.getEmployeeCode());
        if (customer == null)
        {
            // Creates a Customer keyed by the same code and persists it, so later saves of the
            // same employee find it instead of creating a second one.
            customer = new Customer();
            customer.setCustomerCode(employee.getEmployeeCode());
            entityManager.persist(customer);
        }

        // Runs for a found or a new customer, so renaming an employee also renames the linked
        // customer.
        customer.setCustomerName(employee.getEmployeeName());

        FileIO io = new FileIO();

        // Writes one file per machine, at "<machineName>/cashiers/<employeeCode>"; for machine
        // "M1" and code "E01" the path is "M1/cashiers/E01". An empty machine list writes nothing.
        for (Machine machine : LoginInfo.getMachineList())
        {
            io.WriteFile(machine.getMachineName() + "/" + "cashiers" + "/" + employee.getEmployeeCode(), employee);
        }
    }

    /**
     * Always allows deletion; no link to the mirrored Customer is checked.
     */
    @Override
    protected boolean canDelete()
    {
        return true;
    }
}
