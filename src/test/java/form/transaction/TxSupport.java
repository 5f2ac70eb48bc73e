package form.transaction;

import form.BaseForm;
import form.FormTestSupport;

import java.awt.Component;
import java.awt.Window;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.persistence.EntityManager;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import lookup.BaseLookup;
import lookup.LookupDialog;

import net.sf.jasperreports.view.JasperViewer;

import support.TestDb;

/**
 * Drives the transaction forms on the event thread: option panes are answered Yes/OK and the
 * item and PO lists are answered by picking the rows with the given keys.
 */
class TxSupport {

    static void sql(String... statements) {
        EntityManager em = TestDb.em("PU");
        em.getTransaction().begin();
        for (String statement : statements) {
            // All statements run in one transaction, so one failure leaves none of them committed.
            em.createNativeQuery(statement).executeUpdate();
        }
        em.getTransaction().commit();
        em.close();
    }

    // The rows of a native query on PU, each row as a list of its columns.
    static List<List<Object>> rows(String query) {
        EntityManager em = TestDb.em("PU");
        List<List<Object>> rows = new ArrayList<>();
        for (Object row : em.createNativeQuery(query).getResultList()) {
            // A native query gives an Object[] per row when there are several columns, and a bare
            // value when there is only one.
            rows.add(row instanceof Object[] ? Arrays.asList((Object[]) row) : Arrays.asList(row));
        }
        em.close();
        return rows;
    }

    // Opens the form from the main window's menu, with the main window shown.
    static <T extends BaseForm> T open(String title) {
        // The list carries the form out of the event-thread lambda.
        List<T> form = new ArrayList<>();
        run(() -> {
            form.add(FormTestSupport.open(title));
            SwingUtilities.getWindowAncestor(form.get(0)).setVisible(true);
        });
        return form.get(0);
    }

    static List<Object> click(Component form, String button, Object... keys) {
        return run(() -> FormTestSupport.click(form, button), keys);
    }

    // Sets a lookup field as picking a record would (null key: clears it), with the record found in the form's EntityManager.
    static void pick(BaseForm form, String lookup, Class entityClass, Object key) {
        // The record comes from the form's EntityManager, not from a test one, so it belongs to
        // the form's persistence context.
        run(() -> ((BaseLookup) FormTestSupport.find(form, lookup)).setEntity(key == null ? null : form.getBaseEntityManager().find(entityClass, key)));
    }

    // Selects the record with this number (the first column of every form's record table).
    static void select(BaseForm form, String number) {
        JTable table = table(form, "summaryTable");
        run(() -> {
            for (int i = 0; i < table.getRowCount(); i++) {
                if (number.equals(table.getValueAt(i, 0))) {
                    // Selection is replaced on each match, so the last matching row stays
                    // selected.
                    table.setRowSelectionInterval(i, i);
                }
            }
        });
    }

    static JTable table(Component form, String name) {
        return FormTestSupport.find(form, name);
    }

    // Read on the event thread: a bound table model shares one binding per column between reads.
    static Object cell(JTable table, int row, int column) {
        Object[] value = new Object[1];
        run(() -> value[0] = table.getValueAt(row, column));
        return value[0];
    }

    static void setCell(JTable table, int row, String column, Object value) {
        // The column is found by its header. getColumnIndex throws if no column has that name.
        run(() -> table.setValueAt(value, row, table.getColumnModel().getColumnIndex(column)));
    }

    static <T> T field(Object form, String name) {
        try {
            // getDeclaredField only looks at the form's own class, not at superclasses.
            Field field = form.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return (T) field.get(form);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Runs the action on the event thread and returns the messages of the option panes it showed.
     */
    static List<Object> run(Runnable action, Object... keys) {
        List<Object> messages = new ArrayList<>();
        List<String> keyList = new ArrayList<>();
        for (Object key : keys) {
            keyList.add(key.toString());
        }
        // A Swing timer fires on the event thread. It still fires while the action waits inside a
        // modal dialog, because a modal dialog keeps dispatching events.
        Timer timer = new Timer(50, evt -> {
            for (Window window : Window.getWindows()) {
                if (window instanceof LookupDialog && window.isShowing()) {
                    JTable table = FormTestSupport.find(window, "table");
                    // If no key matches, nothing is selected, but Enter is still pressed.
                    table.clearSelection();
                    for (int i = 0; i < table.getRowCount(); i++) {
                        if (keyList.contains(table.getValueAt(i, 0).toString())) {
                            table.addRowSelectionInterval(i, i);
                        }
                    }
                    // Enter is handed straight to the table's last key listener rather than posted
                    // as an event.
                    table.getKeyListeners()[table.getKeyListeners().length - 1].keyPressed(
                            new java.awt.event.KeyEvent(table, java.awt.event.KeyEvent.KEY_PRESSED, 0, 0, java.awt.event.KeyEvent.VK_ENTER, '\n'));
                } else if (window instanceof JDialog && window.isShowing() && ((JDialog) window).getContentPane().getComponent(0) instanceof JOptionPane) {
                    JOptionPane optionPane = (JOptionPane) ((JDialog) window).getContentPane().getComponent(0);
                    // A pane that has already been answered but is still showing on a later tick
                    // is not recorded twice.
                    if (optionPane.getValue() == JOptionPane.UNINITIALIZED_VALUE) {
                        messages.add(optionPane.getMessage());
                        // YES_OPTION and OK_OPTION are both 0, so this answers OK panes as well.
                        optionPane.setValue(JOptionPane.YES_OPTION);
                    }
                }
            }
        });
        timer.start();
        try {
            // invokeAndWait throws if called on the event thread, so run must never be nested
            // inside another run.
            SwingUtilities.invokeAndWait(action);
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            // Stopped so that dialogs after this action are not answered.
            timer.stop();
        }
        return messages;
    }

    static int viewers() {
        int viewers = 0;
        for (Window window : Window.getWindows()) {
            viewers += window instanceof JasperViewer && window.isShowing() ? 1 : 0;
        }
        return viewers;
    }

    static void closeWindows() {
        run(() -> {
            // an internal frame's dispose rolls back and closes its form's EntityManager
            for (Window window : Window.getWindows()) {
                // Windows without a desktopPane give null and have no frames to close.
                JDesktopPane desktopPane = FormTestSupport.find(window, "desktopPane");
                for (JInternalFrame frame : desktopPane == null ? new JInternalFrame[0] : desktopPane.getAllFrames()) {
                    frame.dispose();
                }
                window.dispose();
            }
        });
    }
}
