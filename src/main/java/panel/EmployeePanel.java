/*
 * Shows and edits one Employee through Beans Binding, rooted at an EntityContainer in the same way
 * as CustomerPanel: setEntity swaps the employee, and getEntity returns it with the synced edits.
 * Most controls bind their text; the rate, status and CCO controls bind other properties, two of
 * them through inherited converters. The constructor hands the code field to addBaseEditableOnAdd
 * and the other seven controls to addBaseEditableAlways.
 */
package panel;

import entity.Employee;

import java.text.DecimalFormat;

import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;

/**
 * Fields of one employee, bound to the employee the master form selects. The code can be typed
 * only when adding; the other fields whenever the form edits.
 */
public class EmployeePanel extends BasePanel {

    /**
     * initComponents must run first so the controls passed below exist; each of them starts
     * disabled there.
     */
    public EmployeePanel() {
        initComponents();
        addBaseEditableOnAdd(employeeCodeField);
        addBaseEditableAlways(employeeNameField);
        addBaseEditableAlways(initialField);
        addBaseEditableAlways(employeeTypeField);
        addBaseEditableAlways(ratePerDayField);
        addBaseEditableAlways(statusComboBox);
        addBaseEditableAlways(passwordField);
        addBaseEditableAlways(ccoCheckBox);
    }

    /**
     * Returns the held employee itself, carrying whatever the READ_WRITE bindings have synced into
     * it.
     */
    public Object getEntity() {
        return entityContainer.getEmployee();
    }

    /**
     * Anything but an Employee fails the cast with ClassCastException; null empties the fields and
     * unchecks CCO.
     */
    public void setEntity(Object entity) {
        entityContainer.setEmployee((Employee) entity);
    }

    private JCheckBox ccoCheckBox;
    private JLabel employeeCodeLabel;
    private JTextField employeeCodeField;
    private JLabel employeeNameLabel;
    private JTextField employeeNameField;
    private JLabel employeeTypeLabel;
    private JTextField employeeTypeField;
    /**
     * Root of all eight bindings; it holds no employee until setEntity is called.
     */
    private EntityContainer entityContainer;
    private JLabel initialLabel;
    private JTextField initialField;
    private JLabel passwordLabel;
    private JPasswordField passwordField;
    private JLabel ratePerDayLabel;
    /**
     * A formatted field: its value property holds the number parsed from the typed text, and that
     * is what the rate binding reads and writes.
     */
    private JFormattedTextField ratePerDayField;
    private JLabel statusLabel;
    private JComboBox statusComboBox;
    /**
     * Groups the eight bindings so one bind call at the end of initComponents starts them all.
     */
    private BindingGroup bindingGroup;

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Created before the bindings that join it.
        bindingGroup = new BindingGroup();

        entityContainer = new EntityContainer();
        employeeCodeLabel = new JLabel();
        employeeCodeField = new JTextField();
        employeeNameLabel = new JLabel();
        employeeNameField = new JTextField();
        initialLabel = new JLabel();
        initialField = new JTextField();
        employeeTypeLabel = new JLabel();
        employeeTypeField = new JTextField();
        ratePerDayLabel = new JLabel();
        ratePerDayField = new JFormattedTextField();
        statusLabel = new JLabel();
        statusComboBox = new JComboBox();
        passwordLabel = new JLabel();
        passwordField = new JPasswordField();
        ccoCheckBox = new JCheckBox();

        employeeCodeLabel.setText("Code");
        employeeCodeLabel.setName("employeeCodeLabel"); // NOI18N

        employeeCodeField.setEnabled(false);
        employeeCodeField.setName("employeeCodeField"); // NOI18N

        // Unlike the customer code, this binding is READ_WRITE, so a code typed into the field
        // goes to employee.employeeCode.
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${employee.employeeCode}"), employeeCodeField, BeanProperty.create("text"));
        // With no employee held, the path is unreadable and the field is given null, so it shows
        // empty.
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        employeeNameLabel.setText("Name");
        employeeNameLabel.setName("employeeNameLabel"); // NOI18N

        employeeNameField.setEnabled(false);
        employeeNameField.setName("employeeNameField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${employee.employeeName}"), employeeNameField, BeanProperty.create("text"));
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        initialLabel.setText("Initial");
        initialLabel.setName("initialLabel"); // NOI18N

        initialField.setEnabled(false);
        initialField.setName("initialField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${employee.initial}"), initialField, BeanProperty.create("text"));
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        employeeTypeLabel.setText("Type");
        employeeTypeLabel.setName("employeeTypeLabel"); // NOI18N

        employeeTypeField.setEnabled(false);
        employeeTypeField.setName("employeeTypeField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${employee.employeeType}"), employeeTypeField, BeanProperty.create("text"));
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        ratePerDayLabel.setText("Rate");
        ratePerDayLabel.setName("ratePerDayLabel"); // NOI18N

        // This pattern is used both to display and to parse: 1500 shows as 1,500.00, and a typed
        // 1,500.5 parses back to a number that then shows as 1,500.50.
        ratePerDayField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
        // Right-aligned, so with two fixed decimals the amounts line up.
        ratePerDayField.setHorizontalAlignment(JTextField.RIGHT);
        ratePerDayField.setEnabled(false);
        ratePerDayField.setName("ratePerDayField"); // NOI18N

        // Bound to value rather than text, so the binding moves a Number; doubleConverter converts
        // between it and employee.ratePerDay.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${employee.ratePerDay}"), ratePerDayField, BeanProperty.create("value"));
        binding.setSourceUnreadableValue(null);
        binding.setConverter(doubleConverter);
        bindingGroup.addBinding(binding);

        statusLabel.setText("Status");
        statusLabel.setName("statusLabel"); // NOI18N

        // The items come from statusConverter's model, and the same converter is set on the
        // binding below, translating between employee.status and the selected item.
        statusComboBox.setModel(statusConverter.getModel());
        statusComboBox.setEnabled(false);
        statusComboBox.setName("statusComboBox"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${employee.status}"), statusComboBox, BeanProperty.create("selectedItem"));
        binding.setSourceUnreadableValue(null);
        binding.setConverter(statusConverter);
        bindingGroup.addBinding(binding);

        passwordLabel.setText("Password");
        passwordLabel.setName("passwordLabel"); // NOI18N

        passwordField.setEnabled(false);
        passwordField.setName("passwordField"); // NOI18N

        // Bound through the text property like the plain fields, so employee.password receives the
        // typed characters as a String.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${employee.password}"), passwordField, BeanProperty.create("text"));
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        ccoCheckBox.setText("CCO");
        // CCO is the box's own caption; unlike the other controls, it has no separate label.
        ccoCheckBox.setEnabled(false);
        ccoCheckBox.setName("ccoCheckBox"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${employee.cco}"), ccoCheckBox, BeanProperty.create("selected"));
        // false, not null: selected is a boolean property, so with no employee held the box is
        // simply unchecked.
        binding.setSourceUnreadableValue(false);
        bindingGroup.addBinding(binding);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Two label and field column pairs, 18 pixels apart. The code, name, initial and type
        // fields start 250 wide, the rate, status and password fields start 200 wide, and all of
        // them grow with the panel.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(employeeCodeLabel)
                    .addComponent(employeeNameLabel)
                    .addComponent(initialLabel)
                    .addComponent(employeeTypeLabel))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(employeeCodeField, GroupLayout.DEFAULT_SIZE, 250, Short.MAX_VALUE)
                    .addComponent(employeeNameField, GroupLayout.DEFAULT_SIZE, 250, Short.MAX_VALUE)
                    .addComponent(initialField, GroupLayout.DEFAULT_SIZE, 250, Short.MAX_VALUE)
                    .addComponent(employeeTypeField, GroupLayout.DEFAULT_SIZE, 250, Short.MAX_VALUE))
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(ratePerDayLabel)
                    .addComponent(statusLabel)
                    .addComponent(passwordLabel))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(ratePerDayField, GroupLayout.DEFAULT_SIZE, 200, Short.MAX_VALUE)
                    .addComponent(statusComboBox, 0, 200, Short.MAX_VALUE)
                    .addComponent(passwordField, GroupLayout.DEFAULT_SIZE, 200, Short.MAX_VALUE)
                    .addComponent(ccoCheckBox))
                .addContainerGap())
        );
        // Four baseline rows pair the columns: code with rate, name with status, initial with
        // password, and type with CCO; extra height collects below.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(employeeCodeLabel)
                    .addComponent(employeeCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(ratePerDayLabel)
                    .addComponent(ratePerDayField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(employeeNameLabel)
                    .addComponent(employeeNameField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(statusLabel)
                    .addComponent(statusComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(initialLabel)
                    .addComponent(initialField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(passwordLabel)
                    .addComponent(passwordField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(employeeTypeLabel)
                    .addComponent(employeeTypeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(ccoCheckBox))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Bound after all eight bindings are added, so they start syncing together; with no
        // employee held, the fields start empty and CCO unchecked.
        bindingGroup.bind();
    }// </editor-fold>//GEN-END:initComponents
}
