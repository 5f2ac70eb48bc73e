/*
 * Shows customers in a filterable table, with an edit panel bound to the selected row and a lower
 * table of that customer's detail rows (owner, percentage, start and end date). The constructor
 * hands the widgets, the list and the EntityManager to BaseMaster, which runs the add, edit, save,
 * cancel, delete and filter flow and calls the overridden hooks. On each selection change,
 * rowSelectionChanged refills the shared detail list from the selected customer. The "+" and "-"
 * buttons change that list and the customer's own detail collection together, so the table and the
 * entity graph stay in step.
 */
package form.master;

import editor.DateEditor;
import editor.PercentageEditor;

import entity.Customer;
import entity.Customerdetail;

import form.BaseForm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.Beans;
import java.util.Collections;
import java.util.Date;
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

import panel.CustomerPanel;

public class CustomerMaster extends BaseMaster
{
    /**
     * Shares the filter-field mnemonic 'A' with addPercentageButton, so which button Alt+A presses
     * depends on Swing's mnemonic handling.
     */
    private JButton addButton;
    private JButton addPercentageButton;
    private JButton cancelButton;
    /**
     * Shows only customerdetailList, which rowSelectionChanged rebuilds; it is not a live view of
     * the database.
     */
    private JTable customerDetailTable;
    @SuppressWarnings("unchecked")
    private List<Customer> customerList;
    private CustomerPanel customerPanel;
    @SuppressWarnings("unchecked")
    private Query customerQuery;
    private JTable customerTable;
    /**
     * Detail rows of the selected customer only, holding the same Customerdetail objects as that
     * customer's getCustomerdetailList(), so cell edits change the entities directly.
     */
    @SuppressWarnings("unchecked")
    private List<Customerdetail> customerdetailList;
    @SuppressWarnings("unchecked")
    private Query customerdetailQuery;
    private JButton deleteButton;
    private JButton deletePercentageButton;
    private JButton editButton;
    /**
     * One EntityManager per form, shared with BaseMaster and used directly to remove deleted
     * detail rows.
     */
    private EntityManager entityManager;
    private JButton filterButton;
    private JComboBox filterComboBox;
    private JTextField filterField;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane3;
    private JButton saveButton;
    private BindingGroup bindingGroup;

    /** Creates new form */
    public CustomerMaster()
    {
        // Must run first: every setBase call below passes a field that initComponents creates, and
        // before it runs those fields are still null.
        initComponents();

        setBaseFilterCombo(filterComboBox);
        setBaseFilterField(filterField);
        setBaseFilterButton(filterButton);
        setBaseTable(customerTable);
        setBaseList(customerList);
        setBaseClass(Customer.class);
        setBaseEntityManager(entityManager);
        setBaseAddButton(addButton);
        setBaseSaveButton(saveButton);
        setBaseCancelButton(cancelButton);
        setBaseDeleteButton(deleteButton);
        setBaseEditButton(editButton);
        // Registers the panel's field groups with BaseMaster, which decides when they are
        // editable: some only while adding, others in every editing state.
        addBaseEditableOnAdd(customerPanel.getBaseEditableOnAdd());
        addBaseEditableAlways(customerPanel.getBaseEditableAlways());
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents()
    {

        bindingGroup = new BindingGroup();

        // At design time the GUI builder gets null and empty lists, so the form can be drawn
        // without a database; at run time a new factory is built from the persistence unit named
        // "PU".
        entityManager = Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        customerQuery = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT c FROM Customer c ORDER BY c.customerName");
        // Wrapped as an observable list so the JTableBinding sees adds and removes and updates the
        // table rows without being told.
        customerList = Beans.isDesignTime() ? Collections.emptyList() : ObservableCollections.observableList(customerQuery.getResultList());
        // WHERE 0 = 1 matches no row, so this yields an empty but observable list of
        // Customerdetail for the detail table; rowSelectionChanged fills it later.
        customerdetailQuery = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT c FROM Customerdetail c WHERE 0 = 1");
        customerdetailList = Beans.isDesignTime() ? Collections.emptyList() : ObservableCollections.observableList(customerdetailQuery.getResultList());
        addButton = new JButton();
        saveButton = new JButton();
        jScrollPane1 = new JScrollPane();
        customerTable = new JTable();
        filterField = new JTextField();
        filterComboBox = new JComboBox();
        editButton = new JButton();
        filterButton = new JButton();
        cancelButton = new JButton();
        deleteButton = new JButton();
        customerPanel = new CustomerPanel();
        jScrollPane3 = new JScrollPane();
        customerDetailTable = new JTable();
        addPercentageButton = new JButton();
        deletePercentageButton = new JButton();

        setResizable(true);

        addButton.setMnemonic('A');
        addButton.setText("Add");
        addButton.setName("addButton"); // NOI18N

        saveButton.setMnemonic('S');
        saveButton.setText("Save");
        saveButton.setName("saveButton"); // NOI18N

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        // With the row sorter on, view row numbers can differ from list positions once the user
        // sorts by a column.
        customerTable.setAutoCreateRowSorter(true);
        customerTable.setName("customerTable"); // NOI18N

        // Every column is set not editable, so a customer can only be changed through
        // customerPanel; the READ_WRITE strategy matters only for the list membership.
        JTableBinding jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, customerList, customerTable, "customerTableElements");
        JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${customerCode}"));
        columnBinding.setColumnName("Customer Code");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${identificationNo}"));
        columnBinding.setColumnName("Identification No");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${customerName}"));
        columnBinding.setColumnName("Customer Name");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${contactPerson}"));
        columnBinding.setColumnName("Contact Person");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane1.setViewportView(customerTable);
        // Columns exist only after bind(); index 1 is "Identification No" by binding order, so
        // reordering the column bindings moves this width to another column.
        if (customerTable.getColumnModel().getColumnCount() > 0)
        {
            customerTable.getColumnModel().getColumn(1).setPreferredWidth(200);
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

        deleteButton.setMnemonic('D');
        deleteButton.setText("Delete");
        deleteButton.setName("deleteButton"); // NOI18N

        customerPanel.setName("customerPanel"); // NOI18N

        // Binds the table's selected element to the panel's "entity" property, so choosing a row
        // loads that customer into the panel; with no selection the panel gets null.
        Binding selectedCustomerBinding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, customerTable, ELProperty.create("${selectedElement}"), customerPanel, BeanProperty.create("entity"));
        bindingGroup.addBinding(selectedCustomerBinding);

        jScrollPane3.setName("jScrollPane3"); // NOI18N

        customerDetailTable.setName("customerDetailTable"); // NOI18N

        // No column here is set not editable, so users edit owner, percentage and dates in the
        // table cells and the values are written back to the Customerdetail objects.
        jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, customerdetailList, customerDetailTable, "customerDetailTableElements");
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${owner}"));
        columnBinding.setColumnName("Owner");
        columnBinding.setColumnClass(String.class);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${percentage}"));
        columnBinding.setColumnName("Percentage");
        columnBinding.setColumnClass(Float.class);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${startDate}"));
        columnBinding.setColumnName("Start Date");
        columnBinding.setColumnClass(Date.class);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${endDate}"));
        columnBinding.setColumnName("End Date");
        columnBinding.setColumnClass(Date.class);
        // A null or unreadable property shows as an empty cell and does not raise an error.
        jTableBinding.setSourceNullValue(null);
        jTableBinding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane3.setViewportView(customerDetailTable);
        if (customerDetailTable.getColumnModel().getColumnCount() > 0)
        {
            // Indexes follow binding order: 1 is Percentage, 2 is Start Date, 3 is End Date;
            // inserting a column binding above means shifting these editors and renderers.
            customerDetailTable.getColumnModel().getColumn(1).setCellEditor(new PercentageEditor("#"));
            customerDetailTable.getColumnModel().getColumn(1).setCellRenderer(percentageRenderer);
            customerDetailTable.getColumnModel().getColumn(2).setCellEditor(new DateEditor());
            customerDetailTable.getColumnModel().getColumn(2).setCellRenderer(dateRenderer);
            customerDetailTable.getColumnModel().getColumn(3).setCellEditor(new DateEditor());
            customerDetailTable.getColumnModel().getColumn(3).setCellRenderer(dateRenderer);
        }

        // This mnemonic is also used by addButton.
        addPercentageButton.setMnemonic('A');
        addPercentageButton.setText("+");
        addPercentageButton.setName("addPercentageButton"); // NOI18N
        addPercentageButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                addPercentageButtonActionPerformed(evt);
            }
        });

        deletePercentageButton.setMnemonic('R');
        deletePercentageButton.setText("-");
        deletePercentageButton.setName("deletePercentageButton"); // NOI18N
        deletePercentageButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                deletePercentageButtonActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 862, Short.MAX_VALUE)
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(filterComboBox, GroupLayout.PREFERRED_SIZE, 201, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(filterField, GroupLayout.DEFAULT_SIZE, 588, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(filterButton))
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(addButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(editButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(deleteButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(saveButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(cancelButton))
                    .addComponent(customerPanel, GroupLayout.DEFAULT_SIZE, 862, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jScrollPane3)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addComponent(addPercentageButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(deletePercentageButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addGap(8, 8, 8)))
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
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 105, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(customerPanel, GroupLayout.PREFERRED_SIZE, 262, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane3, GroupLayout.PREFERRED_SIZE, 155, GroupLayout.PREFERRED_SIZE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(addPercentageButton, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(deletePercentageButton, GroupLayout.PREFERRED_SIZE, 39, GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(saveButton)
                    .addComponent(editButton)
                    .addComponent(addButton)
                    .addComponent(cancelButton)
                    .addComponent(deleteButton))
                .addContainerGap())
        );

        // Turns on all bindings in the group, including the selected-customer binding, which
        // unlike the two table bindings was not bound on its own.
        bindingGroup.bind();

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Adds one empty detail row to the customer from fetchEntityFromList: the row gets that
     * customer as its owner and goes into the customer's collection and into the displayed list,
     * so the new row shows up at once and stays attached to the customer.
     */
    private void addPercentageButtonActionPerformed(ActionEvent evt)//GEN-FIRST:event_addPercentageButtonActionPerformed
    {//GEN-HEADEREND:event_addPercentageButtonActionPerformed

        Customer customer = (Customer) fetchEntityFromList();
        // nothing to add to when no customer row is selected
        if (customer == null)
        {
            return;
        }

        // Leaving the link out on either side would let the relationship and the table differ
        // until the next selection change.
        Customerdetail cd = new Customerdetail();
        cd.setCustomerCode(customer);
        customer.getCustomerdetailList().add(cd);
        customerdetailList.add(cd);
    }//GEN-LAST:event_addPercentageButtonActionPerformed

    /**
     * Removes the selected detail row from the customer's collection, from the displayed list and
     * from the persistence context.
     */
    private void deletePercentageButtonActionPerformed(ActionEvent evt)//GEN-FIRST:event_deletePercentageButtonActionPerformed
    {//GEN-HEADEREND:event_deletePercentageButtonActionPerformed
        Customer customer = (Customer) fetchEntityFromList();
        // nothing to delete when no detail row is selected
        if (customerDetailTable.getSelectedRow() == -1)
        {
            return;
        }
        // Converts the view index to a model index before reading the list; without a sorter both
        // are the same, so for row 2 selected it reads customerdetailList.get(2).
        Customerdetail cd = customerdetailList.get(customerDetailTable.convertRowIndexToModel(customerDetailTable.getSelectedRow()));

        customer.getCustomerdetailList().remove(cd);
        customerdetailList.remove(cd);
        // Marks the entity for deletion in the EntityManager; the two removes above only change
        // the in-memory collections.
        entityManager.remove(cd);
    }//GEN-LAST:event_deletePercentageButtonActionPerformed

    /**
     * Always allows deletion; the fetched customer is not consulted.
     */
    @Override
    protected boolean canDelete()
    {
        Customer c = (Customer) fetchEntityFromList();

        return true;

    }

    /**
     * Always allows saving, so BaseMaster runs customSave without any form validation in this
     * class.
     */
    @Override
    protected boolean canSave()
    {
        return true;
    }

    /**
     * Assigns a customer code only for new records: in ADD state the code comes from
     * generateSeries with prefix "C-"; in any other state the existing code is left untouched.
     */
    @Override
    protected void customSave()
    {
        Customer customer = (Customer) fetchEntityFromList();

        if (formState == BaseForm.FormState.ADD)
        {
            customer.setCustomerCode(generateSeries("C-"));
        }
    }

    /**
     * Delegates to BaseMaster and casts the result, so a non-Customer from the base class would
     * raise ClassCastException here.
     */
    @Override
    protected Object performAdd(ActionEvent evt)
    {
        Customer customer = (Customer) super.performAdd(evt);
        return customer;
    }

    /**
     * Rebuilds the detail table for the new selection and then lets BaseMaster do its own
     * selection handling.
     */
    @Override
    protected void rowSelectionChanged()
    {
        // Clears first so rows of the previous customer never stay visible, including when the
        // selection becomes empty.
        customerdetailList.clear();
        Customer customer = (Customer) fetchEntityFromList();
        if (customerTable.getSelectedRow() != -1)
        {
            // Copies the same objects, not copies of them, which is why the "+" and "-" handlers
            // must update both lists.
            customerdetailList.addAll(customer.getCustomerdetailList());
        }
        // Runs last, after the detail list already matches the new selection.
        super.rowSelectionChanged();
    }
}
