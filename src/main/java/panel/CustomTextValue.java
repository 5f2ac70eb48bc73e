/*
 * Shows a small frame for entering an item name and an amount, then closes and hands keyboard
 * shortcuts back to the POSEntry screen. The constructor builds the form, splits '#'-marked button
 * captions into stacked lines, and registers a global key dispatcher so Enter, F12, Escape and F11
 * click the Enter, Proceed and Cancel buttons. The caller's amount, pos label and item name go
 * into static fields, so every instance shares them and the latest frame's values win. Cancel, and
 * Proceed for Miscellaneous, dispose the frame, which unregisters its dispatcher, then register
 * the dispatcher obtained from POSEntry; getAmount reads the amount field's value.
 */
package panel;

import form.transaction.POSEntry;

import java.awt.Component;
import java.awt.GridLayout;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.beans.Beans;

import javax.persistence.EntityManager;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;

public class CustomTextValue extends JFrame {

    private JFormattedTextField amountField;
    private JPanel buttonPanel;
    private JButton enterButton;
    private JTextField itemField;
    private JLabel labelField;
    private JLabel labelField1;
    /**
     * Kept so dispose can remove exactly the dispatcher this frame added.
     */
    private KeyEventDispatcher keyEventDispatcher;
    
    /**
     * Static: set by the constructor and read by the proceed handler to decide whether the frame
     * may close; a newer instance overwrites it.
     */
    public static String posButton; 
    /**
     * Static copy of the caller's amount, which cancel writes back into the amount field.
     */
    public static double amount;
    
    public CustomTextValue(Double amount, String pos, String item) {
        initComponents();
        
        
        // Only buttonPanel's children are reformatted, so Cancel and Proceed get stacked captions
        // while the Enter button, which sits outside that panel, keeps its plain text.
        for(Component button : buttonPanel.getComponents()) {
            if(button instanceof JButton) {
                formatButton((JButton) button);
            }
        }
        
        
        keyEventDispatcher = new KeyEventDispatcher()
        {
        @Override
        public boolean dispatchKeyEvent(KeyEvent e)
        {
                    
                // Reacting to key release alone means each keystroke gives at most one click.
                if (e.getID() == KeyEvent.KEY_RELEASED) {

                switch (e.getKeyCode()) {
                    case KeyEvent.VK_ENTER:
                        enterButton.doClick();
                        break;

                    // F12 matches the second caption line of Proceed, and both Escape and F11 lead
                    // to Cancel.
                    case KeyEvent.VK_F12:
                        proceedButton.doClick();
                        break;
                    case KeyEvent.VK_ESCAPE:
                        cancelButton.doClick();
                        break;
                    case KeyEvent.VK_F11:
                        cancelButton.doClick();
                        break;

                    default:
                        break;
                }
            }
            // Returning false lets the focus manager keep dispatching the event, so the focused
            // component still receives the key.
            return false;
        }
        };
        
        // The dispatcher is global to the focus manager, so these shortcuts fire whichever window
        // has focus, until dispose removes it.
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(keyEventDispatcher);
        
        // Assigning through this writes the static field, and the Double argument is unboxed here,
        // so it must not be null.
        this.amount = amount;
        // The Enter button's handler is empty, so the Enter key's click has no effect.
        this.enterButton.setVisible(false);
        {
            this.posButton = pos;
            this.itemName = item;

            // pos must be non-null because equals is called on it; for any other label the item
            // and amount fields are left empty.
            if(pos.equals("Miscellaneous")){

                this.itemField.setText(item);
                this.amountField.setValue(amount);

                // Focus goes to the amount field so typing lands there first.
                this.amountField.requestFocusInWindow();
            }
        }
    }

    /**
     * Builds the form's components and layout.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        entityContainer = new EntityContainer();
        // At design time no persistence unit is opened and entityManager stays null. At run time
        // it is the terminal's own, on the "POS" unit.
        entityManager = Beans.isDesignTime() ? null : POSEntry.getEntityManager();
        customPanel = new JPanel();
        labelField = new JLabel();
        buttonPanel = new JPanel();
        cancelButton = new JButton();
        proceedButton = new JButton();
        enterButton = new JButton();
        itemField = new JTextField();
        amountField = new JFormattedTextField();
        labelField1 = new JLabel();

        // Closing this window with the frame's close control cancels it, not the whole application.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        // Routing the close through cancelButton also restores the amount and the POSEntry
        // dispatcher, which a plain dispose would not.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                cancelButton.doClick();
            }
        });

        labelField.setText("Item:");

        // '#' marks the line break for formatButton: "Cancel#F11" becomes the two lines Cancel and
        // F11.
        cancelButton.setText("Cancel#F11");
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });

        proceedButton.setText("Proceed#F12");
        proceedButton.setToolTipText("");
        proceedButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                proceedButtonActionPerformed(evt);
            }
        });

        GroupLayout buttonPanelLayout = new GroupLayout(buttonPanel);
        buttonPanel.setLayout(buttonPanelLayout);
        buttonPanelLayout.setHorizontalGroup(
            buttonPanelLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(buttonPanelLayout.createSequentialGroup()
                .addComponent(cancelButton, GroupLayout.PREFERRED_SIZE, 63, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(proceedButton))
        );

        buttonPanelLayout.linkSize(SwingConstants.HORIZONTAL, new Component[] {cancelButton, proceedButton});

        buttonPanelLayout.setVerticalGroup(
            buttonPanelLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(buttonPanelLayout.createParallelGroup(Alignment.BASELINE)
                .addComponent(cancelButton, GroupLayout.PREFERRED_SIZE, 42, GroupLayout.PREFERRED_SIZE)
                .addComponent(proceedButton, GroupLayout.PREFERRED_SIZE, 36, GroupLayout.PREFERRED_SIZE))
        );

        // Linked vertically, the 42 given to Cancel and the 36 given to Proceed resolve to one
        // shared height, the larger 42.
        buttonPanelLayout.linkSize(SwingConstants.VERTICAL, new Component[] {cancelButton, proceedButton});

        enterButton.setText("Enter");
        enterButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                enterButtonActionPerformed(evt);
            }
        });

        labelField1.setText("Amount:");

        GroupLayout customPanelLayout = new GroupLayout(customPanel);
        customPanel.setLayout(customPanelLayout);
        // Two columns: the Item and Amount labels and the Enter button align right in the first,
        // and the item field, amount field and button panel fill the second.
        customPanelLayout.setHorizontalGroup(
            customPanelLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(customPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(customPanelLayout.createParallelGroup(Alignment.TRAILING)
                    .addComponent(labelField)
                    .addComponent(enterButton, GroupLayout.PREFERRED_SIZE, 63, GroupLayout.PREFERRED_SIZE)
                    .addComponent(labelField1))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(customPanelLayout.createParallelGroup(Alignment.LEADING)
                    .addComponent(itemField)
                    .addComponent(buttonPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(amountField))
                .addContainerGap())
        );

        // Three rows from top to bottom: item, amount, then the button panel beside the Enter
        // button.
        customPanelLayout.setVerticalGroup(
            customPanelLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(Alignment.TRAILING, customPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(customPanelLayout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(itemField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(labelField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(customPanelLayout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(amountField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(labelField1, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(customPanelLayout.createParallelGroup(Alignment.LEADING)
                    .addComponent(buttonPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(enterButton, GroupLayout.PREFERRED_SIZE, 42, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The gap before customPanel can grow without limit, so extra frame width pushes the form
        // to the right edge.
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(customPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );
        // The growing trailing gap keeps the form at the top when the frame is taller than needed.
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(customPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // pack sizes the frame to the layout's preferred size.
        pack();
    }

    private void cancelButtonActionPerformed(ActionEvent evt) {
        // the amount goes back to the one given, since the caller takes it when the frame closes
        this.amountField.setValue(amount);
        // dispose runs first, so this frame's dispatcher is removed before the POSEntry one is
        // registered again.
        this.dispose();
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(POSEntry.getKeyEventDispatcher());
    }

    private void proceedButtonActionPerformed(ActionEvent evt) {
        // For any other posButton value Proceed does nothing and the frame stays open.
        if(posButton.equals("Miscellaneous")) {
            this.dispose();
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(POSEntry.getKeyEventDispatcher());
        }
    }

    private void enterButtonActionPerformed(ActionEvent evt) {
    }

    /**
     * Splits the button text on '#' and shows each part as its own centred line.
     */
    private void formatButton(JButton button){
        String buttonText; 
        buttonText = button.getText();
        // For "Proceed#F12" this gives the two parts Proceed and F12.
        String[] buttonTextSplit = buttonText.split("#");
        
        // With no '#', split yields a single part and the button keeps its text unchanged.
        if(buttonTextSplit.length > 1){
            // A GridLayout with the part count as rows and 0 columns stacks one label per row, two
            // rows for the captions here.
            button.setLayout(new GridLayout(buttonTextSplit.length, 0));
            // The text is cleared so it is not painted beneath the labels.
            button.setText("");
            for(int i = 0; i < buttonTextSplit.length; i++){
                JLabel label = new JLabel(buttonTextSplit[i]);
                label.setHorizontalAlignment(SwingConstants.CENTER);
                button.add(label);
            }
        }
    }
    
    public double getAmount(){
        double amt = 0.00;
        // getValue returns an Object and the cast unboxes it, which works when the field holds a
        // Double such as the amount set by the constructor or by cancel.
        amt = (double)this.amountField.getValue();
        return amt;
    }
    
    private JButton cancelButton;
    private JPanel customPanel;
    private EntityContainer entityContainer;
    private EntityManager entityManager;
    private JButton proceedButton;
    /**
     * Static item name from the constructor, shared by all instances.
     */
    public static String itemName;

    @Override
    public void dispose() {
        // Removing the dispatcher here covers every way the frame closes, since cancel, proceed
        // and the close control all end in dispose.
        KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher(keyEventDispatcher);
        super.dispose();
    }
}
