/*
 * Checks the login dialog through its named components. A correct user and password must close the
 * dialog and leave a main window whose menu shows only the items the user has active rights for. A
 * wrong password must be refused with a message while the dialog stays open.
 */
package form;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import common.LoginInfo;

import java.util.List;

import javax.persistence.EntityManager;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import support.TestDb;

class LoginTest {

    @BeforeEach
    void setUp() {
        TestDb.reset();
    }

    @Test
    void rightUserOpensTheMenusHeHasRightsTo() {
        EntityManager em = TestDb.em("PU");
        em.getTransaction().begin();
        // Marking the Employee Master right inactive is what should remove that item from the main
        // window's menu, while Customer Master stays.
        em.createNativeQuery("UPDATE usergroupaccess SET Status = 'I' WHERE AccessCode = 'Employee Master'").executeUpdate();
        em.getTransaction().commit();
        em.close();
        LoginDialog loginDialog = new LoginDialog(null, false);
        loginDialog.setVisible(true);
        FormTestSupport.type(loginDialog, "userField", "admin");
        FormTestSupport.type(loginDialog, "passwordField", "admin");

        FormTestSupport.click(loginDialog, "loginButton");

        // Not displayable means the dialog was disposed after a successful login.
        assertFalse(loginDialog.isDisplayable());
        assertEquals("admin", LoginInfo.getUser().getUserCode());
        MainForm mainForm = new MainForm();
        assertNotNull(FormTestSupport.find(mainForm.getJMenuBar(), "Customer Master"));
        assertNull(FormTestSupport.find(mainForm.getJMenuBar(), "Employee Master"));
    }

    @Test
    void wrongPasswordIsRefused() {
        LoginDialog loginDialog = new LoginDialog(null, false);
        loginDialog.setVisible(true);
        FormTestSupport.type(loginDialog, "userField", "admin");
        FormTestSupport.type(loginDialog, "passwordField", "wrong");

        // The refusal shows a modal message, so the click runs inside answering, which closes the
        // pane and collects its text.
        List<Object> messages = FormTestSupport.answering(() -> FormTestSupport.click(loginDialog, "loginButton"));

        assertEquals(List.of("Invalid user or password."), messages);
        assertTrue(loginDialog.isVisible());
        loginDialog.dispose();
    }
}
