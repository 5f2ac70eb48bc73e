/*
 * Shows and edits one Customer through Beans Binding. Every field is bound to a path under the
 * customer held in an EntityContainer, so setEntity swaps the shown customer and getEntity returns
 * it with the edits written back. initComponents builds, binds and lays out the controls, and the
 * constructor then passes the four editable fields to BasePanel. The code field is bound one way
 * only and is never passed, so this panel can't change it.
 */
package panel;

import entity.Customer;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;

/**
 * Fields of one customer, bound to the customer the master form selects. The code is only shown:
 * a new customer gets it from the "C-" series when saved.
 */
public class CustomerPanel extends BasePanel {

    /**
     * initComponents must run first, because the fields passed below are null until it creates
     * them; all four start disabled there.
     */
    public CustomerPanel() {
        initComponents();
        addBaseEditableAlways(identificationNoField);
        addBaseEditableAlways(customerNameField);
        addBaseEditableAlways(contactPersonField);
        addBaseEditableAlways(typeField);
    }

    /**
     * Returns the held customer itself, not a copy, so edits already synced by the READ_WRITE
     * bindings are in it.
     */
    public Object getEntity() {
        return entityContainer.getCustomer();
    }

    /**
     * The cast throws ClassCastException for anything but a Customer; null passes and empties the
     * fields. Replacing the customer fires a change that the bindings follow.
     */
    public void setEntity(Object entity) {
        entityContainer.setCustomer((Customer) entity);
    }

    private JLabel contactPersonLabel;
    private JTextField contactPersonField;
    private JLabel customerCodeLabel;
    private JTextField customerCodeField;
    private JLabel customerNameLabel;
    private JTextField customerNameField;
    /**
     * Source of every binding in this panel; it holds no customer until setEntity is called.
     */
    private EntityContainer entityContainer;
    private JLabel identificationNoLabel;
    private JTextField identificationNoField;
    private JLabel typeLabel;
    private JTextField typeField;
    /**
     * Collects the five bindings so they are bound together at the end of initComponents.
     */
    private BindingGroup bindingGroup;

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Created before any binding, so each binding can be added to it as it is made.
        bindingGroup = new BindingGroup();

        entityContainer = new EntityContainer();
        customerCodeLabel = new JLabel();
        customerCodeField = new JTextField();
        identificationNoLabel = new JLabel();
        identificationNoField = new JTextField();
        customerNameLabel = new JLabel();
        customerNameField = new JTextField();
        contactPersonLabel = new JLabel();
        contactPersonField = new JTextField();
        typeLabel = new JLabel();
        typeField = new JTextField();

        customerCodeLabel.setText("Customer Code");
        customerCodeLabel.setName("customerCodeLabel"); // NOI18N

        // setEditable(false) rather than setEnabled(false): the code can be selected and copied
        // but not typed.
        customerCodeField.setEditable(false);
        customerCodeField.setName("customerCodeField"); // NOI18N

        // READ only: values flow from customer.customerCode to the field and never back.
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ, entityContainer, ELProperty.create("${customer.customerCode}"), customerCodeField, BeanProperty.create("text"));
        // When the path can't be read, as when no customer is held, the field is given null and
        // shows empty.
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        identificationNoLabel.setText("Identification No");
        identificationNoLabel.setName("identificationNoLabel"); // NOI18N

        // Starts disabled like the other editable fields; text typed here is written to
        // customer.identificationNo by the READ_WRITE binding below.
        identificationNoField.setEnabled(false);
        identificationNoField.setName("identificationNoField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${customer.identificationNo}"), identificationNoField, BeanProperty.create("text"));
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        customerNameLabel.setText("Customer Name");
        customerNameLabel.setName("customerNameLabel"); // NOI18N

        customerNameField.setEnabled(false);
        customerNameField.setName("customerNameField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${customer.customerName}"), customerNameField, BeanProperty.create("text"));
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        contactPersonLabel.setText("Contact Person");
        contactPersonLabel.setName("contactPersonLabel"); // NOI18N

        contactPersonField.setEnabled(false);
        contactPersonField.setName("contactPersonField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${customer.contactPerson}"), contactPersonField, BeanProperty.create("text"));
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        typeLabel.setText("Type");
        typeLabel.setName("typeLabel"); // NOI18N

        typeField.setEnabled(false);
        typeField.setName("typeField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${customer.type}"), typeField, BeanProperty.create("text"));
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Two columns, labels then fields. Code, identification number and type keep fixed widths
        // of 150, 200 and 60; name and contact person start at 400 and stretch with the panel.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(customerCodeLabel)
                    .addComponent(identificationNoLabel)
                    .addComponent(customerNameLabel)
                    .addComponent(contactPersonLabel)
                    .addComponent(typeLabel))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(customerCodeField, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
                    .addComponent(identificationNoField, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE)
                    .addComponent(customerNameField, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)
                    .addComponent(contactPersonField, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)
                    .addComponent(typeField, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
        // One baseline-aligned row per label and field; the final gap grows, so extra height
        // collects below the Type row.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(customerCodeLabel)
                    .addComponent(customerCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(identificationNoLabel)
                    .addComponent(identificationNoField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(customerNameLabel)
                    .addComponent(customerNameField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(contactPersonLabel)
                    .addComponent(contactPersonField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(typeLabel)
                    .addComponent(typeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Binding last puts every binding in the group before any of them syncs; with no customer
        // held yet, all fields start empty.
        bindingGroup.bind();
    }// </editor-fold>//GEN-END:initComponents
}
