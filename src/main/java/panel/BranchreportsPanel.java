package panel;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;

/**
 * Six checkboxes bound read-write to the Branchreports held by entityContainer. Ticking a box
 * writes straight into that entity.
 */
public class BranchreportsPanel extends BasePanel {

    public BranchreportsPanel() {
        initComponents();
    }
    /**
     * Returns whatever the container holds, which is null until setEntity is called.
     */
    public Object getEntity() {
        return entityContainer.getBranchreports();
    }

    /**
     * Anything other than a Branchreports throws ClassCastException. The bindings read through the
     * container's branchreports property, so the entity is swapped there rather than rebinding
     * each box.
     */
    public void setEntity(Object entity) {
        entityContainer.setBranchreports((Branchreports) entity);
    }

    private EntityContainer entityContainer;
    private JCheckBox jCheckBox1;
    private JCheckBox jCheckBox2;
    private JCheckBox jCheckBox3;
    private JCheckBox jCheckBox4;
    private JCheckBox jCheckBox5;
    private JCheckBox jCheckBox6;
    private BindingGroup bindingGroup;

    private void initComponents() {

        bindingGroup = new BindingGroup();

        entityContainer = new EntityContainer();
        jCheckBox1 = new JCheckBox();
        jCheckBox2 = new JCheckBox();
        jCheckBox3 = new JCheckBox();
        jCheckBox4 = new JCheckBox();
        jCheckBox5 = new JCheckBox();
        jCheckBox6 = new JCheckBox();

        jCheckBox1.setText("Branch Year Summary");
        jCheckBox1.setName("jCheckBox1");

        // READ_WRITE keeps box and property in step both ways. While branchreports is null the
        // path is unreadable.
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${branchreports.branchYearSummary}"), jCheckBox1, BeanProperty.create("selected"));
        bindingGroup.addBinding(binding);

        jCheckBox2.setText("Branch Month Summary");
        jCheckBox2.setName("jCheckBox2");

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${branchreports.branchMonthSummary}"), jCheckBox2, BeanProperty.create("selected"));
        bindingGroup.addBinding(binding);

        jCheckBox3.setText("Branch Checks");
        jCheckBox3.setName("jCheckBox3");

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${branchreports.branchChecks}"), jCheckBox3, BeanProperty.create("selected"));
        bindingGroup.addBinding(binding);

        jCheckBox4.setText("Branch Month Details");
        jCheckBox4.setName("jCheckBox4");

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${branchreports.branchMonthDetails}"), jCheckBox4, BeanProperty.create("selected"));
        bindingGroup.addBinding(binding);

        jCheckBox5.setText("Shift Report Summary");
        jCheckBox5.setName("jCheckBox5");

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${branchreports.shiftReportSummary}"), jCheckBox5, BeanProperty.create("selected"));
        bindingGroup.addBinding(binding);
        jCheckBox5.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jCheckBox5ActionPerformed(evt);
            }
        });

        jCheckBox6.setText("Shift Report Comparison");
        jCheckBox6.setName("jCheckBox6");

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${branchreports.shiftReportComparison}"), jCheckBox6, BeanProperty.create("selected"));
        bindingGroup.addBinding(binding);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // All six boxes share one left-aligned column. The trailing gap prefers 53 px and may
        // grow.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jCheckBox4)
                .addComponent(jCheckBox5)
                .addComponent(jCheckBox6)
                .addComponent(jCheckBox1)
                .addComponent(jCheckBox2)
                .addComponent(jCheckBox3))
                .addContainerGap(53, Short.MAX_VALUE)));
        // Stacked in reverse numbering: jCheckBox6 at the top, jCheckBox1 at the bottom.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jCheckBox6)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jCheckBox5)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jCheckBox4, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jCheckBox3)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jCheckBox2)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jCheckBox1)
                .addContainerGap()));

        // Gives all six boxes one shared height, alongside the fixed 18 px given to jCheckBox4.
        layout.linkSize(SwingConstants.VERTICAL, new Component[]{jCheckBox1, jCheckBox2, jCheckBox3, jCheckBox4, jCheckBox5, jCheckBox6});

        // Bound once, after every binding is in the group. This is when the boxes first take their
        // values from the container.
        bindingGroup.bind();
    }

    private void jCheckBox5ActionPerformed(ActionEvent evt) {
    }
}
