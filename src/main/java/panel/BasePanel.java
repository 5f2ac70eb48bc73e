package panel;

import converter.DoubleConverter;
import converter.FloatConverter;
import converter.IntegerConverter;
import converter.MasterStatusConverter;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.FlushModeType;
import javax.swing.JPanel;

import renderer.AmountRenderer;

/**
 * Base for panels that edit one entity via setEntity/getEntity. It also keeps two lists of
 * components that should be editable at all times or only when adding.
 */
public abstract class BasePanel extends JPanel {

    protected AmountRenderer amountRenderer = new AmountRenderer();
    protected DoubleConverter doubleConverter = new DoubleConverter();
    protected FloatConverter floatConverter = new FloatConverter();
    protected IntegerConverter integerConverter = new IntegerConverter();
    protected MasterStatusConverter statusConverter = new MasterStatusConverter();

    /**
     * The getters return these lists themselves, not copies, so a caller's changes show up here.
     * Entries are kept in insertion order, and duplicates are not filtered.
     */
    protected List<Component> baseEditableAlways = new ArrayList<>();
    protected List<Component> baseEditableOnAdd = new ArrayList<>();

    protected String dateFormat = "MM/dd/yyyy";

    protected EntityManager baseEntityManager;

    public EntityManager getBaseEntityManager() {
        return baseEntityManager;
    }

    /**
     * Flush mode is set before the field is stored, so the panel never holds a manager in AUTO
     * mode. With COMMIT, pending changes reach the database only at commit, not before each query.
     * A null argument throws before the field changes.
     */
    protected void setBaseEntityManager(EntityManager baseEntityManager) {
        baseEntityManager.setFlushMode(FlushModeType.COMMIT);
        this.baseEntityManager = baseEntityManager;
    }

    public abstract void setEntity(Object entity);

    public abstract Object getEntity();

    public List<Component> getBaseEditableAlways() {
        return baseEditableAlways;
    }

    public List<Component> getBaseEditableOnAdd() {
        return baseEditableOnAdd;
    }

    /**
     * Adds each element in list order through the single-component overload.
     */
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

}
