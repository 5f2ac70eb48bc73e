/*
 * Copies a JDBC result into memory and swaps in a new table model on each load, so later changes
 * in the database do not reach the table until it is loaded again. Column headers and cell
 * renderers both come from the result's metadata, and the model refuses every edit.
 */
package control;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Read-only table filled from a ResultSet: column names are the SQL labels, cells keep the JDBC
 * values.
 */
public class ResultSetTable extends JTable {

    public void loadResultSet(ResultSet rs) throws SQLException {
        // The one-argument form closes the producing statement once the rows are read.
        loadResultSet(rs, true);
    }

    /**
     * Reads every row at once; with close false the ResultSet stays open for reuse.
     */
    public void loadResultSet(ResultSet rs, boolean close) throws SQLException {
        ResultSetMetaData metaData = rs.getMetaData();
        int columnCount = metaData.getColumnCount();
        Object[] columnNames = new Object[columnCount];
        final Class[] columnClasses = new Class[columnCount];
        for (int i = 0; i < columnCount; i++) {
            columnNames[i] = metaData.getColumnLabel(i + 1);
            try {
                // JDBC numbers columns from 1, hence i + 1; the reported class lets the table pick
                // a type-specific renderer.
                columnClasses[i] = Class.forName(metaData.getColumnClassName(i + 1));
            } catch (ClassNotFoundException ex) {
                // A class that is not on the classpath falls back to Object.
                columnClasses[i] = Object.class;
            }
        }
        List<Object[]> rows = new ArrayList<>();
        while (rs.next()) {
            Object[] row = new Object[columnCount];
            for (int i = 0; i < columnCount; i++) {
                row[i] = rs.getObject(i + 1);
            }
            rows.add(row);
        }
        if (close) {
            // Closing the statement also closes this ResultSet.
            rs.getStatement().close();
        }
        setModel(new DefaultTableModel(rows.toArray(new Object[0][]), columnNames) {
            @Override
            public Class<?> getColumnClass(int column) {
                return columnClasses[column];
            }

            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        });
    }
}
