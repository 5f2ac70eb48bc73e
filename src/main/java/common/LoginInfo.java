/*
 * Holds the logged-in session in static fields: the user, the access codes their group may use,
 * the site, the current shift and lookup lists loaded at login. setUser fills everything except
 * the entity manager, site code, employee and shift. The list getters return null until it has
 * run. updateShift needs setEntityManager first. branchEntityManager is opened on the local PU
 * unit when the class loads, and is used here only to read the site configured for this branch.
 */
package common;

import entity.Brand;
import entity.Cashiercash;
import entity.Category;
import entity.Employee;
import entity.Itemgroup;
import entity.Machine;
import entity.Site;
import entity.User;

import java.util.HashSet;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;
import javax.persistence.Query;

public class LoginInfo {

    private static Employee employee;
    private static Site site;
    private static String siteCode;
    private static User user;
    private static HashSet<String> menus;
    private static List<Brand> brandList;
    private static List<Site> siteList;
    private static List<Machine> machineList;
    private static List<Category> categoryList;
    private static List<Itemgroup> itemgroupList;
    private static EntityManager entityManager;
    private static EntityManager branchEntityManager = Persistence.createEntityManagerFactory("PU").createEntityManager();
    private static String shift;

    public static String getSiteCode() {
        return siteCode;
    }

    public static void setSiteCode(String siteCode) {
        LoginInfo.siteCode = siteCode;
    }

    /**
     * @return the employee
     */
    public static Employee getEmployee() {
        return employee;
    }

    /**
     * @param aEmployee the employee to set
     */
    public static void setEmployee(Employee aEmployee) {
        employee = aEmployee;
    }

    /**
     * @return the shift
     */
    public static String getShift() {
        return shift;
    }

    /**
     * @param aShift the shift to set
     */
    public static void setShift(String aShift) {
        shift = aShift;
    }

    /**
     * @return the brandList
     */
    public static List<Brand> getBrandList() {
        return brandList;
    }

    public static List<Machine> getMachineList() {
        return machineList;

    }

    /**
     * @return the siteList
     */
    public static List<Site> getSiteList() {
        return siteList;
    }

    /**
     * @return the categoryList
     */
    public static List<Category> getCategoryList() {
        return categoryList;
    }

    /**
     * @return the itemgroupList
     */
    public static List<Itemgroup> getItemgroupList() {
        return itemgroupList;
    }

    /**
     * @return the site
     */
    public static Site getSite() {
        return site;
    }

    public static User getUser() {
        return user;
    }

    /**
     * Access codes with status A for the user's group go into a new menus set, so logging in as
     * another user replaces the earlier rights rather than adding to them.
     */
    public static void setUser(User u, EntityManager entityManager) {
        user = u;
        menus = new HashSet<>();
        Query query = entityManager.createQuery(
                "SELECT u.accessCode.accessCode FROM Usergroupaccess u WHERE u.groupCode = :group AND u.status = 'A'");
        query.setParameter("group", u.getGroupCode());
        List<String> accessList = query.getResultList();
        for (String access : accessList) {
            menus.add(access);
        }
        // The user's own site is kept only when the local System row with primary key 1 is missing
        // or has no site; otherwise the site found under that code through the passed manager
        // replaces it.
        site = user.getSiteCode();

        Query systemQuery = branchEntityManager.createQuery("SELECT s.site FROM System s WHERE s.primarykey = 1");
        List<?> systemSite = systemQuery.getResultList();
        if (!systemSite.isEmpty() && systemSite.get(0) != null) {
            site = entityManager.find(Site.class, systemSite.get(0).toString());
        }

        // Only active sites are listed; below, the category list leaves out the F&B code and the
        // item group list leaves out any code containing WINGS.
        siteList = entityManager.createQuery("SELECT s FROM Site s WHERE s.status = 'A'").getResultList();
        brandList = entityManager.createQuery("SELECT b FROM Brand b").getResultList();
        machineList = entityManager.createQuery("SELECT m FROM Machine m").getResultList();
        categoryList = entityManager.createQuery("SELECT c FROM Category c WHERE c.categoryCode != 'F&B' ").getResultList();
        itemgroupList = entityManager.createQuery("SELECT i FROM Itemgroup i WHERE i.itemGroupCode NOT LIKE '%WINGS%' ").getResultList();
    }

    /**
     * Matches an access code exactly; menus is null until setUser has run, so this must not be
     * called before login.
     */
    public static boolean hasRights(String value) {
        if (menus.contains(value)) {
            return true;
        }
        return false;
    }

    public static EntityManager getEntityManager() {
        return entityManager;
    }

    public static void setEntityManager(EntityManager entityManager) {
        LoginInfo.entityManager = entityManager;
    }

    /**
     * The shift is taken from the latest IN entry by time; when there are no IN entries, the shift
     * is left as it was.
     */
    public static void updateShift() {
        Query query = entityManager.createQuery(
                "SELECT c FROM Cashiercash c WHERE c.type = 'IN' ORDER BY c.time DESC");
        if (!query.getResultList().isEmpty()) {
            Cashiercash cashiercash = (Cashiercash) query.getResultList().get(0);
            LoginInfo.setShift(cashiercash.getCashShift());
        }
    }

}
