/*
 * Shows SQL results in a table, lets the user narrow them by typing search terms, and reports the
 * picked rows back to the caller. A subclass fills query and entityClass in its constructor and
 * may override format. The caller then runs loadData, which either runs query on the JDBC
 * connection behind the EntityManager or rereads a cached result set, and then calls format and
 * filter. Keys released in the text field refilter the rows. Enter or a double-click stores the
 * selected key, the last-column value and the list of selected keys, then hides the dialog; Escape
 * clears all three.
 */
package lookup;

import common.LoginInfo;

import control.ResultSetTable;

import converter.ItemTypeConverter;

import entity.Itemgroup;

import form.BaseForm;

import java.awt.Frame;
import java.awt.Robot;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

import javax.persistence.EntityManager;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.RowFilter;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableRowSorter;

public class LookupDialog extends BaseDialog {
   
  
    /**
     * Created on the first filter call over the table's model at that time, then reused.
     */
    private TableRowSorter sorter;
    /**
     * Holds the key-column value of the picked row; it is null after Escape or before any pick.
     */
    private Object primaryKey;
    private Object value;
    private List<Object> primaryKeyList = new ArrayList<>();
    private BaseForm baseForm;
    /**
     * When true and a base form is set, loadData reuses or stores the form's result set instead of
     * always querying.
     */
    protected boolean bCache = false;
    protected boolean bMultiselect = false;
    /**
     * Selects the column that primaryKey and primaryKeyList are read from; it defaults to the
     * first column.
     */
    private int primaryKeyIndex = 0;

    public Object getPrimaryKey() {
        return primaryKey;
    }
    
    public Object getValue() {
        return value;
    }    
    
    public List<Object> getPrimaryKeyList() {
        return primaryKeyList;
    }

    public void setPrimaryKeyIndex(int primaryKeyIndex) {
        this.primaryKeyIndex = primaryKeyIndex;
    }    
    
    /**
     * Filled by subclass constructors and must be complete before loadData runs it.
     */
    protected StringBuilder query = new StringBuilder();
    
    protected Class entityClass;

    public Class getEntityClass() {
        return entityClass;
    }
    private EntityManager entityManager;

    public LookupDialog(Frame parent, EntityManager entityManager) {
        super(parent, true);
        initComponents();
        
        this.entityManager = entityManager;
        
        // One listener serves the dialog, the text field and the table, so Enter and Escape work
        // wherever the focus is.
        addKeyListener(keyListener);
        textField.addKeyListener(keyListener);
        table.addKeyListener(keyListener);
        table.addMouseListener(mouseListener);
        // Stays hidden until showBrand; filter adds a brand term only while the combo is visible
        // and has a selection.
        brandCombo.setVisible(false);
        brandCombo.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent ae) {
                filter();
            }
        });
        textField.requestFocusInWindow();
    }      
    
    public void showBrand() {
        // Fills the combo with item group descriptions from LoginInfo, then clears the selection
        // so no brand term applies until the user picks one.
        DefaultComboBoxModel model = new DefaultComboBoxModel();
        for (Itemgroup itemgroup : LoginInfo.getItemgroupList()) {
            model.addElement(itemgroup.getItemGroupDesc());
        }
        brandCombo.setModel(model);
        brandCombo.setVisible(true);
        brandCombo.setSelectedItem(null);
    }    
    
    public void setBrand(String brand) {
        // A changed selection fires the action listener registered in the constructor, which
        // refilters the rows.
        brandCombo.setSelectedItem(brand);
    }
    
    KeyAdapter keyListener = new KeyAdapter() {
        @Override
        public void keyPressed(KeyEvent evt) {
            // Enter with no selected row does nothing. getSelectedRow and getValueAt both use view
            // indices, so the values come from the row as shown after sorting and filtering.
            if (evt.getKeyCode() == KeyEvent.VK_ENTER && table.getSelectedRow() != -1) {
                primaryKey = table.getValueAt(table.getSelectedRow(), primaryKeyIndex);
                // The value is always the last column, whatever that column means in the subclass
                // query.
                value = table.getValueAt(table.getSelectedRow(), table.getColumnCount() - 1);
                // The list is rebuilt from every selected row; with a single selection it holds
                // only primaryKey.
                primaryKeyList = new ArrayList();
                for (int i = 0; i < table.getSelectedRows().length; i++) {
                    primaryKeyList.add(table.getValueAt(table.getSelectedRows()[i], primaryKeyIndex));
                }
                setVisible(false);
            } else if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
                // Escape clears all three results, so the caller can tell that the pick was
                // cancelled.
                primaryKey = null;
                value = null;
                primaryKeyList = new ArrayList();
                setVisible(false);
            }
        }

        @Override
        public void keyReleased(KeyEvent evt) {
            if (evt.getSource() instanceof JTextField) {
                // Arrow and page keys released in the text field move focus to the table and
                // replay the key with Robot, so the table's selection moves at once. If Robot
                // fails, the exception is swallowed and focus simply stays on the table.
                if (evt.getKeyCode() == KeyEvent.VK_UP || evt.getKeyCode() == KeyEvent.VK_DOWN || evt.getKeyCode() == KeyEvent.VK_PAGE_UP || evt.getKeyCode() == KeyEvent.VK_PAGE_DOWN) {
                    // hand navigation keys over to the table
                    try {
                        table.requestFocus();
                        Robot robot = new Robot();
                        robot.keyPress(evt.getKeyCode());
                        robot.keyRelease(evt.getKeyCode());
                        } catch (Exception ex) {                            
                        }
                } else {
                    // Every other key refilters on release, when the text field already holds the
                    // new character.
                    filter();
                }
            } else if (evt.getSource() instanceof JTable) {
                if (evt.getKeyCode() == KeyEvent.VK_UP || evt.getKeyCode() == KeyEvent.VK_DOWN || evt.getKeyCode() == KeyEvent.VK_PAGE_UP || evt.getKeyCode() == KeyEvent.VK_PAGE_DOWN) {
                    
                } else {
                    // Any non-navigation key in the table sends focus back to the text field, so
                    // the user can keep typing terms.
                    textField.requestFocus();
                }
            }
        }
    };    
    
    MouseAdapter mouseListener = new MouseAdapter() {
        @Override
        public void mousePressed(MouseEvent evt) {
            // A double-click captures the same three results as Enter and hides the dialog.
            if (evt.getClickCount() == 2) {
                primaryKey = table.getValueAt(table.getSelectedRow(), primaryKeyIndex);
                value = table.getValueAt(table.getSelectedRow(), table.getColumnCount() - 1);
                primaryKeyList = new ArrayList();
                for (int i = 0; i < table.getSelectedRows().length; i++) {
                    primaryKeyList.add(table.getValueAt(table.getSelectedRows()[i], primaryKeyIndex));
                }
                setVisible(false);
            }
        }
    };
    
    /**
     * Rebuilds the row filter from the search text. Terms split on '&' are ANDed, and a term
     * matches when any column whose identifier does not start with EXCLUDE contains it, ignoring
     * case. Example: "bolt&10" keeps rows that have "bolt" in some column and "10" in some column,
     * not necessarily the same one.
     */
    private void filter() {
        if (sorter == null) {
            sorter = new TableRowSorter(table.getModel());
        }
        // terms separated by '&' must all match; each term may match any non-excluded column
        List<String> list = new ArrayList();
        // Empty text yields a single empty term, which matches every row, so clearing the box
        // shows everything again.
        list.addAll(Arrays.asList(textField.getText().split("&")));        
        if (brandCombo.isVisible() && brandCombo.getSelectedItem() != null) {
            list.add(brandCombo.getSelectedItem().toString());
        }
        List<RowFilter<Object, Object>> andFilters = new ArrayList();
        List<RowFilter<Object, Object>> orFilters = new ArrayList();

        for (String item : list) {
            for (int j = 0; j < table.getColumnModel().getColumnCount(); j++) {
                if (!table.getColumnModel().getColumn(j).getIdentifier().toString().startsWith("EXCLUDE")) {
                    // Pattern.quote makes characters such as '.' or '(' match literally, so typed
                    // text is never read as a regex.
                    orFilters.add(RowFilter.regexFilter("(?i)" + Pattern.quote(item), j));
                }
            }
            andFilters.add(RowFilter.orFilter(orFilters));
            // Cleared so that the next term starts its own OR group.
            orFilters.clear();
        }
        sorter.setRowFilter(RowFilter.andFilter(andFilters));
        table.setRowSorter(sorter);
        // Selecting the first visible row lets Enter pick it at once; when nothing matches, no row
        // is selected and Enter does nothing.
        if (table.getRowCount() > 0) {
            table.setRowSelectionInterval(0, 0);
        }
    }
       
    /**
     * Loads rows into the table, then calls format and reapplies the current filter. format runs
     * after loading because the column indices it uses exist only once a result set is in.
     */
    public void loadData() {
        if (bCache && baseForm != null && baseForm.getResultSet() != null) {
            try {
                // Calling first and then previous leaves the cursor before the first row, so
                // loadResultSet reads the cached set from its start; this needs a scrollable
                // result set.
                baseForm.getResultSet().first();
                baseForm.getResultSet().previous();
                table.loadResultSet(baseForm.getResultSet(), false);
            } catch (SQLException ex) {                
                JOptionPane.showMessageDialog(this, ex.getMessage());
            }
        } else {
            boolean closeConnection = false;
            // A transaction is begun only when none is active, and closeConnection records that
            // this call owns it.
            if (!entityManager.getTransaction().isActive()) {
                entityManager.getTransaction().begin();
                closeConnection = true;            
            }        
            Connection conn = entityManager.unwrap(Connection.class);            
            try {
                Statement stmt = conn.createStatement();
                if (bCache && baseForm != null) {
                    System.out.println(query);
                    // In cache mode the fresh result set is stored on the form, so later loads
                    // take the branch above.
                    baseForm.setResultSet(stmt.executeQuery(query.toString()));
                    table.loadResultSet(baseForm.getResultSet(), false);
                } else {
                    System.out.println(query);
                    table.loadResultSet(stmt.executeQuery(query.toString()));
                }
            } catch (Exception ex) {
                // Query errors are shown to the user, and loading continues with format and
                // filter.
                JOptionPane.showMessageDialog(this, ex.getMessage());
            }
            // Only a transaction begun here is rolled back; a caller's active transaction is left
            // alone.
            if (closeConnection) {
                entityManager.getTransaction().rollback();
            }
        }
        format();
        filter();        
    }
    
    /**
     * Hook for subclasses to size columns and set renderers; it runs after every load.
     */
    protected void format() {
        
    }    
    
    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        textField = new JTextField();
        jScrollPane1 = new JScrollPane();
        table = new ResultSetTable();
        brandCombo = new JComboBox<>();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        textField.setName("textField"); // NOI18N

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        // The table starts with an empty model, and loadResultSet supplies the columns and rows.
        table.setModel(new DefaultTableModel(
            new Object [][] {

            },
            new String [] {

            }
        ));
        table.setName("table"); // NOI18N
        table.setRowHeight(20);
        jScrollPane1.setViewportView(table);

        // This initial model is replaced when showBrand is called.
        brandCombo.setModel(new ItemTypeConverter().getModel());
        brandCombo.setName("brandCombo"); // NOI18N

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 788, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(brandCombo, GroupLayout.PREFERRED_SIZE, 128, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(textField, GroupLayout.DEFAULT_SIZE, 654, Short.MAX_VALUE)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(textField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(brandCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 356, Short.MAX_VALUE)
                .addContainerGap())
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents

    // Variables declaration//GEN-BEGIN:variables
    private JComboBox brandCombo;
    private JScrollPane jScrollPane1;
    protected ResultSetTable table;
    private JTextField textField;
    // End of variables declaration//GEN-END:variables
}
