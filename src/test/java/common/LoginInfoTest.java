/*
 * Checks that LoginInfo.setUser loads the user's active rights, the site, and the site and machine
 * lists from the PU database, and that the site comes from the System row when one exists and from
 * the user's own site when none does.
 */
package common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import entity.User;

import javax.persistence.EntityManager;

import org.junit.jupiter.api.Test;

import support.TestDb;

class LoginInfoTest {

    @Test
    void setUserLoadsRightsSiteAndLists() {
        TestDb.reset();
        // The branch is site 02 by its System row; the user's own site is 01. One right is inactive.
        TestDb.exec("shop_pu", "UPDATE system SET Site = '02'; UPDATE site SET Status = 'I' WHERE SiteCode = 'MW';"
                + "UPDATE usergroupaccess SET Status = 'I' WHERE AccessCode = 'Sales Entry - Delete'");
        EntityManager em = TestDb.em("PU");

        LoginInfo.setUser(em.find(User.class, "admin"), em);

        assertTrue(LoginInfo.hasRights("Sales Entry - Approve"));
        // This right was set inactive above, so it must not count even though the row exists.
        assertFalse(LoginInfo.hasRights("Sales Entry - Delete"));
        assertEquals("02", LoginInfo.getSite().getSiteCode());
        assertEquals(4, LoginInfo.getSiteList().size());
        // The seed has only machine POS1; no second machine is added here.
        assertEquals(1, LoginInfo.getMachineList().size());
        em.close();
    }

    @Test
    void setUserKeepsTheUsersSiteWithoutASystemRow() {
        TestDb.reset();
        // With the System row deleted, the only source of the site is the user's own site, which
        // is changed to 02 here.
        TestDb.exec("shop_pu", "DELETE FROM system; UPDATE user SET SiteCode = '02' WHERE UserCode = 'admin'");
        EntityManager em = TestDb.em("PU");

        LoginInfo.setUser(em.find(User.class, "admin"), em);

        assertEquals("02", LoginInfo.getSite().getSiteCode());
        em.close();
    }
}
