/*
 * Lets a form choose one record of the type in lookupType, either by typing its code or by picking
 * it from a list dialog. Enter runs a find by the trimmed code. The button builds a fresh list
 * dialog for the type, applies filter to it and finds the picked key again. Both paths end in
 * setEntity, which updates the text field and fires the change. Records are found in the enclosing
 * BaseForm's EntityManager when there is one, while the lists and any lookup outside a form share
 * one static EntityManager created on first use.
 */
package lookup;

import entity.BaseEntity;
import entity.Customer;
import entity.Item;
import entity.Site;
import entity.Supplier;
import entity.User;

import form.BaseForm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * A code field with a button that opens the list of its lookup type. The picked record is the
 * bound property {@code entity}; typing a code and Enter finds it, an empty field clears it.
 */
public class BaseLookup extends JPanel {

    /**
     * Each value picks both the entity class and the list; Customer is the default branch of both
     * switches, so a value added without its own cases would look up customers.
     */
    public enum LookupType {
        User, Site, Item, Supplier, Customer
    }

    // the lists run on their own EntityManager, so their rollback leaves the form's records alone
    private static EntityManager lookupEntityManager;

    /**
     * Must be set before Enter or the button is used, since both switch on it and a switch on null
     * throws a NullPointerException.
     */
    private LookupType lookupType;
    /**
     * Only the list dialogs use it; a code typed into the field is found without it. Null adds
     * nothing.
     */
    private String filter;
    private Object entity;

    public BaseLookup() {
        initComponents();
    }

    public LookupType getLookupType() {
        return lookupType;
    }

    public void setLookupType(LookupType lookupType) {
        this.lookupType = lookupType;
    }

    public String getFilter() {
        return filter;
    }

    /**
     * Extra SQL for the list, starting with " AND ".
     */
    public void setFilter(String filter) {
        this.filter = filter;
    }

    public Object getEntity() {
        return entity;
    }

    /**
     * Also takes a plain String (Withdrawalsummary.preparedBy is a user code) and shows it.
     */
    public void setEntity(Object entity) {
        // The previous value is kept for the event; Swing sends no event when the old and new
        // values are equal and non-null.
        Object oldEntity = this.entity;
        this.entity = entity;
        if (entity instanceof BaseEntity) {
            textField.setText(String.valueOf(((BaseEntity) entity).getPrimarykey()));
        } else {
            // Null empties the field, so clearing the entity also clears the text.
            textField.setText(entity == null ? "" : entity.toString());
        }
        firePropertyChange("entity", oldEntity, entity);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        textField.setEnabled(enabled);
        lookupButton.setEnabled(enabled);
    }

    /**
     * The records are found in the enclosing form's EntityManager, so the form can save them.
     */
    private EntityManager getEntityManager() {
        // The ancestor is looked up at each call, so a panel not yet placed in a BaseForm, or
        // placed in a window without one, uses the shared lookup EntityManager.
        BaseForm baseForm = (BaseForm) SwingUtilities.getAncestorOfClass(BaseForm.class, this);
        return baseForm != null ? baseForm.getBaseEntityManager() : getLookupEntityManager();
    }

    private static EntityManager getLookupEntityManager() {
        // Created on first use from the "PU" unit, then reused by every BaseLookup and every list
        // it opens.
        if (lookupEntityManager == null) {
            lookupEntityManager = Persistence.createEntityManagerFactory("PU").createEntityManager();
        }
        return lookupEntityManager;
    }

    private Class getEntityClass() {
        switch (lookupType) {
            case User:
                return User.class;
            case Site:
                return Site.class;
            case Item:
                return Item.class;
            case Supplier:
                return Supplier.class;
            default:
                return Customer.class;
        }
    }

    /**
     * A new dialog on each click picks up the current filter; the Item list gets no site, so it
     * has no Available column.
     */
    private LookupDialog createDialog() {
        switch (lookupType) {
            case User:
                return new EntityDialog("User List", "SELECT UserCode 'Code', GroupCode 'Group' FROM user WHERE 1 = 1 ", filter);
            case Site:
                return new EntityDialog("Site List", "SELECT SiteCode 'Code', Address 'Address' FROM site WHERE Status = 'A' ", filter);
            case Item:
                return new ItemDialog(null, filter, getLookupEntityManager());
            case Supplier:
                return new EntityDialog("Supplier List", "SELECT SupplierCode 'Code' FROM supplier WHERE 1 = 1 ", filter);
            default:
                return new EntityDialog("Customer List", "SELECT CustomerCode 'Code', CustomerName 'Name' FROM customer WHERE 1 = 1 ", filter);
        }
    }

    private static class EntityDialog extends LookupDialog {

        /**
         * Each select text ends inside a WHERE clause (1 = 1 or the site status test), so a filter
         * starting with " AND " extends it; ORDER BY 1 sorts by the code column.
         */
        EntityDialog(String title, String select, String filter) {
            super(null, getLookupEntityManager());
            setTitle(title);
            query.append(select);
            if (filter != null) {
                query.append(filter);
            }
            query.append(" ORDER BY 1 ");
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        textField = new JTextField();
        lookupButton = new JButton();

        textField.setName("textField"); // NOI18N
        textField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                textFieldActionPerformed(evt);
            }
        });

        lookupButton.setText("...");
        lookupButton.setName("lookupButton"); // NOI18N
        lookupButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                lookupButtonActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(textField, GroupLayout.DEFAULT_SIZE, 100, Short.MAX_VALUE)
                .addGap(0, 0, 0)
                .addComponent(lookupButton, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
            .addComponent(textField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addComponent(lookupButton)
        );
    }// </editor-fold>//GEN-END:initComponents

    private void textFieldActionPerformed(ActionEvent evt) {//GEN-FIRST:event_textFieldActionPerformed
        String code = textField.getText().trim();
        // A blank field clears the entity; a code with no record clears it too, since find returns
        // null, e.g. an unknown code "X9" leaves the field empty.
        setEntity(code.isEmpty() ? null : getEntityManager().find(getEntityClass(), code));
    }//GEN-LAST:event_textFieldActionPerformed

    private void lookupButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_lookupButtonActionPerformed
        LookupDialog dialog = createDialog();
        dialog.loadData();
        dialog.setLocationRelativeTo(this);
        dialog.setVisible(true);
        // A null key means nothing was picked, so the current entity stays.
        if (dialog.getPrimaryKey() != null) {
            // The list only yields a key; finding it again here gives the form its own managed
            // record.
            setEntity(getEntityManager().find(getEntityClass(), dialog.getPrimaryKey()));
        }
        // Released here, since each click builds its own dialog.
        dialog.dispose();
    }//GEN-LAST:event_lookupButtonActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton lookupButton;
    private JTextField textField;
    // End of variables declaration//GEN-END:variables
}
