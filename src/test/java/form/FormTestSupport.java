/*
 * Drives the Swing back office without a person at the keyboard. Components are found by their
 * name, searching depth first from a root window or menu bar. Text is typed and buttons are
 * clicked through the components themselves. login and open build on these to sign in and to open
 * a form from a fresh main window. answering runs an action on the event thread while a Swing
 * timer answers any option pane the action shows, so code that blocks on a modal message can
 * finish.
 */
package form;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.text.JTextComponent;

/**
 * Drives the back office the way a user does: login dialog, main window menu, form buttons.
 */
public class FormTestSupport {

    public static void login(String user, String password) {
        // The dialog is created non-modal and is never shown, so the click runs the login at once
        // instead of waiting on a modal loop.
        LoginDialog loginDialog = new LoginDialog(null, false);
        type(loginDialog, "userField", user);
        type(loginDialog, "passwordField", password);
        click(loginDialog, "loginButton");
    }

    // Opens the form from the main window's menu item of that title.
    public static <T extends BaseForm> T open(String title) {
        MainForm mainForm = new MainForm();
        click(mainForm.getJMenuBar(), title);
        // A fresh main window has no internal frames before the click, so the first frame is the
        // form the menu item just opened.
        return (T) ((JDesktopPane) find(mainForm, "desktopPane")).getAllFrames()[0];
    }

    public static <T extends Component> T find(Component root, String name) {
        // The match is on Component.getName, not on the visible text, so forms and menus must set
        // the names that tests use.
        if (name.equals(root.getName())) {
            return (T) root;
        }
        // A JMenu's items live in its popup, not among its children, so getMenuComponents is
        // needed to reach menu items; a name that is not found gives null.
        Component[] children = root instanceof JMenu ? ((JMenu) root).getMenuComponents()
                : root instanceof Container ? ((Container) root).getComponents() : new Component[0];
        for (Component child : children) {
            Component found = find(child, name);
            if (found != null) {
                return (T) found;
            }
        }
        return null;
    }

    public static void click(Component root, String name) {
        ((AbstractButton) find(root, name)).doClick();
    }

    public static void type(Component root, String name, String text) {
        ((JTextComponent) find(root, name)).setText(text);
    }

    // Runs the action on the event thread and answers every option pane it shows with Yes/OK;
    // returns their messages.
    public static List<Object> answering(Runnable action) {
        List<Object> messages = new ArrayList<>();
        List<JOptionPane> answered = new ArrayList<>();
        // The timer fires on the event thread; while the action blocks in a modal dialog, that
        // dialog's event loop keeps dispatching, so the timer still runs every 50 ms.
        Timer timer = new Timer(50, evt -> {
            for (Window window : Window.getWindows()) {
                if (window instanceof JDialog && window.isShowing() && ((JDialog) window).getContentPane().getComponentCount() > 0
                        && ((JDialog) window).getContentPane().getComponent(0) instanceof JOptionPane) {
                    JOptionPane optionPane = (JOptionPane) ((JDialog) window).getContentPane().getComponent(0);
                    // A pane stays showing until it closes and may be seen on several ticks, so
                    // its message is recorded only the first time.
                    if (!answered.contains(optionPane)) {
                        answered.add(optionPane);
                        messages.add(optionPane.getMessage());
                    }
                    // Setting a value makes the dialog built around the option pane close and
                    // return that value, here Yes, which also counts as OK.
                    optionPane.setValue(JOptionPane.YES_OPTION);
                }
            }
        });
        timer.start();
        try {
            SwingUtilities.invokeAndWait(action);
        } catch (InvocationTargetException ex) {
            // The action's own exception is rethrown unwrapped, so a failing action fails the test
            // with its real cause.
            throw new RuntimeException(ex.getCause());
        } catch (InterruptedException ex) {
            throw new RuntimeException(ex);
        } finally {
            timer.stop();
        }
        return messages;
    }
}
