/*
 * Holds the common behaviour of an internal frame that lists entities in a table and changes one
 * at a time. A subclass passes in its entity manager, table, backing list, entity class and
 * buttons through the setBase methods before the frame is opened; these setters wire each button
 * to its perform method and the table selection to rowSelectionChanged. performAdd and performEdit
 * open a transaction and switch to ADD or EDIT. The transaction stays open, with any row locks,
 * until performSave commits or performCancel rolls back, and setFormState disables the table
 * meanwhile so the selected row stays the record being changed. Subclasses plug in filtering,
 * checks and extra save work through the four abstract methods.
 */
package form;

import entity.BaseEntity;
import entity.Series;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.EntityTransaction;
import javax.persistence.FlushModeType;
import javax.persistence.LockModeType;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import renderer.AmountRenderer;
import renderer.DateRenderer;
import renderer.PercentageRenderer;
import renderer.QuantityRenderer;

/**
 * Base of the master and transaction forms: one entity manager per form, a table of records bound
 * to baseList, and the Add/Edit/Save/Cancel/Delete state machine.
 */
public abstract class BaseForm extends JInternalFrame {

    /**
     * NORMAL is browsing; ADD and EDIT both mean a record is being changed inside an open
     * transaction, and they differ in which fields are enabled and in whether a save persists.
     */
    public enum FormState {
        NORMAL, ADD, EDIT
    }

    protected FormState formState = FormState.NORMAL;
    protected String baseTitle;

    /**
     * Pattern strings kept for subclasses; nothing in this class reads them.
     */
    protected String dateFormat = "MM/dd/yyyy";
    protected String dateTimeFormat = "MM/dd/yyyy HH:mm:ss";

    protected AmountRenderer amountRenderer = new AmountRenderer();
    protected QuantityRenderer quantityRenderer = new QuantityRenderer();
    protected PercentageRenderer percentageRenderer = new PercentageRenderer();
    protected DateRenderer dateRenderer = new DateRenderer();

    protected JTable baseTable;
    /**
     * Raw list behind baseTable's model: a model row index is used directly as an index into it,
     * so the two must stay in the same order.
     */
    protected List baseList;
    protected Class baseClass;
    protected EntityManager baseEntityManager;
    protected JButton baseAddButton;
    protected JButton baseEditButton;
    protected JButton baseDeleteButton;
    protected JButton baseSaveButton;
    protected JButton baseCancelButton;
    protected JButton baseFilterButton;
    /**
     * These components are enabled in both ADD and EDIT, while those in baseEditableOnAdd are
     * enabled only in ADD, so their values can be entered on a new record but not changed later.
     */
    protected List<Component> baseEditableAlways = new ArrayList<>();
    protected List<Component> baseEditableOnAdd = new ArrayList<>();

    /**
     * Kept only for callers through its accessors; this class does not read it.
     */
    private ResultSet resultSet;

    public BaseForm() {
        setClosable(true);
        setIconifiable(true);
        setMaximizable(true);
        addInternalFrameListener(new InternalFrameAdapter() {
            @Override
            public void internalFrameOpened(InternalFrameEvent evt) {
                formLoad();
            }

            @Override
            public void internalFrameClosed(InternalFrameEvent evt) {
                // Rolling back first discards an unsaved add or edit and releases the row locks
                // taken by performEdit before the manager is closed. setBaseEntityManager must
                // have been called, or closing the frame fails here.
                if (baseEntityManager.getTransaction().isActive()) {
                    baseEntityManager.getTransaction().rollback();
                }
                baseEntityManager.close();
            }
        });
    }

    /**
     * Runs when the frame is first shown: the title the opener gave becomes the rights prefix, and
     * the buttons and fields get their NORMAL state.
     */
    protected void formLoad() {
        // setFormState reads the table and all six buttons, so the subclass must have passed them
        // in before the frame is shown.
        baseTitle = getTitle();
        setFormState(FormState.NORMAL);
    }

    public ResultSet getResultSet() {
        return resultSet;
    }

    public void setResultSet(ResultSet resultSet) {
        this.resultSet = resultSet;
    }

    public EntityManager getBaseEntityManager() {
        return baseEntityManager;
    }

    protected void setBaseEntityManager(EntityManager baseEntityManager) {
        // With COMMIT, pending changes are written when the transaction commits rather than before
        // each query, so queries run during an add or edit may not reflect unsaved values.
        baseEntityManager.setFlushMode(FlushModeType.COMMIT);
        this.baseEntityManager = baseEntityManager;
    }

    protected void setBaseTable(JTable baseTable) {
        this.baseTable = baseTable;
        baseTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent evt) {
                // Only the final event of a selection change is handled; reselectRow relies on
                // this to produce a single call.
                if (!evt.getValueIsAdjusting()) {
                    rowSelectionChanged();
                }
            }
        });
    }

    protected void setBaseList(List baseList) {
        this.baseList = baseList;
    }

    protected void setBaseClass(Class baseClass) {
        this.baseClass = baseClass;
    }

    protected void setBaseAddButton(JButton baseAddButton) {
        this.baseAddButton = baseAddButton;
        // Each call adds another listener, so setting the same button twice would run the action
        // twice per click.
        baseAddButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                performAdd(evt);
            }
        });
    }

    protected void setBaseEditButton(JButton baseEditButton) {
        this.baseEditButton = baseEditButton;
        baseEditButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                performEdit(evt);
            }
        });
    }

    protected void setBaseDeleteButton(JButton baseDeleteButton) {
        this.baseDeleteButton = baseDeleteButton;
        baseDeleteButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                performDelete(evt);
            }
        });
    }

    protected void setBaseSaveButton(JButton baseSaveButton) {
        this.baseSaveButton = baseSaveButton;
        baseSaveButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                performSave(evt);
            }
        });
    }

    protected void setBaseCancelButton(JButton baseCancelButton) {
        this.baseCancelButton = baseCancelButton;
        baseCancelButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                performCancel(evt);
            }
        });
    }

    protected void setBaseFilterButton(JButton baseFilterButton) {
        this.baseFilterButton = baseFilterButton;
        baseFilterButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                performFilter(evt);
            }
        });
    }

    protected void addBaseEditableAlways(List<Component> baseEditableAlways) {
        for (int i = 0; i < baseEditableAlways.size(); i++)
            addBaseEditableAlways(baseEditableAlways.get(i));
    }

    protected void addBaseEditableAlways(Component baseEditableAlways) {
        this.baseEditableAlways.add(baseEditableAlways);
    }

    protected void addBaseEditableOnAdd(List<Component> baseEditableOnAdd) {
        for (int i = 0; i < baseEditableOnAdd.size(); i++)
            addBaseEditableOnAdd(baseEditableOnAdd.get(i));
    }

    protected void addBaseEditableOnAdd(Component baseEditableOnAdd) {
        this.baseEditableOnAdd.add(baseEditableOnAdd);
    }

    /**
     * The record of the selected table row, or null when no row is selected.
     */
    protected <T> T fetchEntityFromList() {
        if (baseTable.getSelectedRow() == -1) {
            return null;
        }
        // The selected view row is converted to a model row because sorting or filtering can
        // reorder the view, e.g. with the table sorted, view row 0 may hold list element 3. The
        // cast is unchecked, so the caller's target type decides T.
        return (T) baseList.get(baseTable.convertRowIndexToModel(baseTable.getSelectedRow()));
    }

    /**
     * Next number of a series, e.g. "DR-" with length 10 after 42 gives "DR-0000043". The counter
     * is locked and changed in the form's open transaction, so it is stored by that commit.
     */
    protected String generateSeries(String seriesCode) {
        try {
            // A lock mode other than NONE needs an active transaction; performAdd and performEdit
            // open one, and without it find throws and the method returns an empty string.
            Series s = baseEntityManager.find(Series.class, seriesCode, LockModeType.PESSIMISTIC_WRITE);
            s.setLastSeries(s.getLastSeries() + 1);
            // The pad width is seriesLength minus the prefix length, so 10 - 3 gives %07d. Longer
            // numbers are not cut: 10000000 gives DR-10000000, eleven characters.
            return s.getSeriesCode() + String.format("%0" + Integer.toString(s.getSeriesLength() - s.getSeriesCode().length()) + "d", s.getLastSeries());
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Buttons, fields and the record table follow the state; subclasses refine after calling this.
     */
    protected void setFormState(FormState formState) {
        this.formState = formState;
        boolean normal = formState == FormState.NORMAL;
        // Edit and Delete need a selected row, read at the moment of the call, which is why
        // rowSelectionChanged runs this method again.
        boolean selected = baseTable.getSelectedRow() != -1;
        baseAddButton.setEnabled(normal);
        baseEditButton.setEnabled(normal && selected);
        baseDeleteButton.setEnabled(normal && selected);
        baseSaveButton.setEnabled(!normal);
        baseCancelButton.setEnabled(!normal);
        baseFilterButton.setEnabled(normal);
        // Disabling the table outside NORMAL keeps the selection on the record being changed,
        // which performSave and performCancel read back through fetchEntityFromList.
        baseTable.setEnabled(normal);
        for (Component component : baseEditableAlways) {
            component.setEnabled(!normal);
        }
        for (Component component : baseEditableOnAdd) {
            component.setEnabled(formState == FormState.ADD);
        }
    }

    protected void rowSelectionChanged() {
        setFormState(formState);
    }

    /**
     * Opens a transaction, adds a new record to the list and selects it.
     */
    protected Object performAdd(ActionEvent evt) {
        Object entity;
        try {
            // The entity class needs an accessible no-arg constructor; any reflective failure is
            // rethrown unchecked.
            entity = baseClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException ex) {
            throw new RuntimeException(ex);
        }
        if (!baseEntityManager.getTransaction().isActive()) {
            // The transaction begun here stays open until save or cancel; the new record is
            // persisted only in performSave.
            baseEntityManager.getTransaction().begin();
        }
        // ADD comes before the selection, so the subclasses see the new record in ADD state.
        setFormState(FormState.ADD);
        baseList.add(entity);
        // The record is appended at the end of the model, and convertRowIndexToView finds where
        // that row shows under the current sort.
        reselectRow(baseTable.convertRowIndexToView(baseList.size() - 1));
        // Returned so an overriding subclass can fill in values on the new record.
        return entity;
    }

    protected void performEdit(ActionEvent evt) {
        // Works on the form's own manager, table and list; the three-argument version also serves
        // other tables that a subclass passes in.
        if (performEdit(baseEntityManager, baseTable, baseList)) {
            setFormState(FormState.EDIT);
            // The selection hook runs again once EDIT is set, so an overriding subclass sees the
            // refreshed record in EDIT state.
            rowSelectionChanged();
        }
    }

    /**
     * Opens a transaction and re-reads the selected record locked. On true the transaction stays
     * open for the caller to commit or roll back; the form state is not changed.
     */
    protected boolean performEdit(EntityManager em, JTable table, List list) {
        if (table.getSelectedRow() == -1) {
            JOptionPane.showMessageDialog(this, "No record selected.");
            return false;
        }
        int index = table.convertRowIndexToModel(table.getSelectedRow());
        BaseEntity entity = (BaseEntity) list.get(index);
        try {
            if (!em.getTransaction().isActive()) {
                em.getTransaction().begin();
            }
            if (em.contains(entity)) {
                // refresh overwrites the in-memory values with the stored ones and locks the row
                // until the transaction ends.
                em.refresh(entity, LockModeType.PESSIMISTIC_WRITE);
            } else {
                // Detached by an earlier rollback: the stored record replaces it in the list.
                BaseEntity stored = em.find(entity.getClass(), entity.getPrimarykey(), LockModeType.PESSIMISTIC_WRITE);
                list.set(index, stored);
                // The selection is renewed so the listeners pick up the replacement object now in
                // that row.
                reselectRow(table.getSelectedRow());
            }
            return true;
        } catch (Exception ex) {
            // Any failure, such as a lock that cannot be taken, rolls back and is reported as the
            // record being in use.
            if (em.getTransaction().isActive()) {
                em.getTransaction().rollback();
            }
            JOptionPane.showMessageDialog(this, "Record is currently being used by another user.");
            return false;
        }
    }

    /**
     * Checks the record, runs customSave and commits; on success the form returns to NORMAL.
     */
    protected void performSave(ActionEvent evt) {
        if (!canSave()) {
            return;
        }
        // The table is disabled while a record is being changed, so the selected row is still that
        // record.
        BaseEntity entity = fetchEntityFromList();
        entity.update();
        String error = entity.getSaveError();
        // The entity reports success with the text of msgNoError; any other string is shown as the
        // reason, and the form stays in its state.
        if (!error.equals(entity.msgNoError())) {
            JOptionPane.showMessageDialog(this, error);
            return;
        }
        EntityTransaction transaction = baseEntityManager.getTransaction();
        try {
            if (!transaction.isActive()) {
                transaction.begin();
            }
            // customSave runs inside the transaction before persist, so whatever it changes, such
            // as a counter moved by generateSeries, is committed together with the record or not
            // at all.
            customSave();
            if (formState == FormState.ADD) {
                // Only a new record needs persist; an edited one is already managed and is written
                // by the commit.
                baseEntityManager.persist(entity);
            }
            transaction.commit();
        } catch (Exception ex) {
            // An exception thrown before the commit leaves the transaction active, so nothing
            // below runs except the return.
            JOptionPane.showMessageDialog(this, ex.getMessage());
            // A failed commit has rolled back; the record stays in ADD or EDIT for another try.
            if (!transaction.isActive()) {
                transaction.begin();
                if (formState == FormState.EDIT) {
                    // merge returns a managed copy that carries the entered values; it replaces
                    // the detached object so the next save writes it.
                    baseList.set(baseList.indexOf(entity), baseEntityManager.merge(entity));
                    reselectRow(baseTable.getSelectedRow());
                }
            }
            return;
        }
        setFormState(FormState.NORMAL);
    }

    /**
     * Rolls back; an added record leaves the list and an edited one is read again as stored.
     */
    protected void performCancel(ActionEvent evt) {
        // Read before the rollback, while the selected row still holds the record.
        BaseEntity entity = fetchEntityFromList();
        if (baseEntityManager.getTransaction().isActive()) {
            baseEntityManager.getTransaction().rollback();
        }
        if (formState == FormState.ADD) {
            // A new record has a null key, so equals matches only this object and remove takes
            // exactly it.
            baseList.remove(entity);
        } else {
            // find fetches the record by its key, and the result replaces the edited object at the
            // same position.
            baseList.set(baseList.indexOf(entity), baseEntityManager.find(entity.getClass(), entity.getPrimarykey()));
            reselectRow(baseTable.getSelectedRow());
        }
        setFormState(FormState.NORMAL);
    }

    /**
     * Deletes the selected record after confirmation.
     */
    protected void performDelete(ActionEvent evt) {
        if (baseTable.getSelectedRow() == -1) {
            JOptionPane.showMessageDialog(this, "No record selected to delete.");
            return;
        }
        // canDelete runs after the selection check and before the confirmation, so when it
        // refuses, no dialog is shown from here.
        if (!canDelete()) {
            return;
        }
        if (JOptionPane.showConfirmDialog(this, "Are you sure you want to delete this record?", "Delete Confirmation", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) != JOptionPane.YES_OPTION) {
            return;
        }
        Object entity = fetchEntityFromList();
        EntityTransaction transaction = baseEntityManager.getTransaction();
        try {
            if (!transaction.isActive()) {
                transaction.begin();
            }
            // merge comes first because remove accepts only managed objects, and the listed one
            // may be detached after an earlier rollback.
            baseEntityManager.remove(baseEntityManager.merge(entity));
            transaction.commit();
            // The row leaves the list only after the commit succeeds, so a failed delete keeps it
            // on screen.
            baseList.remove(entity);
        } catch (Exception ex) {
            if (transaction.isActive()) {
                transaction.rollback();
            }
            JOptionPane.showMessageDialog(this, ex.getMessage());
        }
    }

    /**
     * Selects a view row anew, so the selection listeners (the bound panels too) take the record
     * now in that row even when it is the row already selected.
     */
    private void reselectRow(int row) {
        ListSelectionModel selectionModel = baseTable.getSelectionModel();
        // Marking the change as adjusting makes the listener from setBaseTable ignore the clear
        // and the set; turning it off sends one final event, which it handles.
        selectionModel.setValueIsAdjusting(true);
        baseTable.clearSelection();
        baseTable.setRowSelectionInterval(row, row);
        selectionModel.setValueIsAdjusting(false);
        // Scrolls so the chosen row is visible, e.g. a newly added record at the end.
        baseTable.scrollRectToVisible(baseTable.getCellRect(row, 0, true));
    }

    /**
     * Called by the Filter button, which setFormState enables only in NORMAL.
     */
    protected abstract void performFilter(ActionEvent evt);

    /**
     * Checked first in performSave; returning false ends the save with no message and the state
     * unchanged.
     */
    protected abstract boolean canSave();

    protected abstract boolean canDelete();

    /**
     * Called inside the open transaction before persist and commit; an exception thrown here is
     * shown, and the record stays in ADD or EDIT.
     */
    protected abstract void customSave();
}
