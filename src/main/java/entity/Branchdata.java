/*
 * Persists one detail row of the branchdata table, which belongs to a Branchdatasummary and
 * records quantity, prices and amount for up to two items. Every setter fires a bound property
 * change. The quantity, price, salesPrice and amount setters also fire totalAmount and totalSales
 * events on the summary and keep price and amount consistent. Which value is derived depends on
 * the summary: for transaction type "BS" with a customer whose type is not "S", price follows
 * amount divided by quantity; otherwise amount follows quantity times price or sales price. Those
 * four setters need branchDataNo set first.
 */
package entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "branchdata")
@NamedQueries({
    @NamedQuery(name = "Branchdata.findAll", query = "SELECT b FROM Branchdata b")})
public class Branchdata extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    // The database generates this on insert, so it stays null for a new row, and hashCode is then
    // 0.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "BranchDataID", nullable = false)
    private Long branchDataID;
    @Basic(optional = false)
    @Column(name = "Quantity", nullable = false)
    private double quantity;
    @Basic(optional = false)
    @Column(name = "Price", nullable = false)
    private double price;
    @Basic(optional = false)
    @Column(name = "SalesPrice", nullable = false)
    private double salesPrice;
    @Basic(optional = false)
    @Column(name = "Amount", nullable = false)
    private double amount;
    @Column(name = "Remarks")
    private String remarks;
    @Basic(optional = false)
    @Column(name = "CreatedID", nullable = false, length = 15)
    private String createdID;
    @Basic(optional = false)
    @Column(name = "CreatedDate", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date createdDate;
    @Column(name = "UpdatedID", length = 15)
    private String updatedID;
    @Column(name = "UpdatedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date updatedDate;
    // Both item links join to Item.ItemCode. Merge and refresh cascade to the item, but persist
    // and remove do not.
    @JoinColumn(name = "ItemCode", referencedColumnName = "ItemCode", nullable = false)
    @ManyToOne(optional = false, cascade = {CascadeType.MERGE, CascadeType.REFRESH})
    private Item itemCode;
    @JoinColumn(name = "ItemCode2", referencedColumnName = "ItemCode", nullable = false)
    @ManyToOne(optional = false, cascade = {CascadeType.MERGE, CascadeType.REFRESH})
    private Item itemCode2;
    // No cascade is declared, so saving a row does not save its summary.
    @JoinColumn(name = "BranchDataNo", referencedColumnName = "BranchDataNo", nullable = false)
    @ManyToOne(optional = false)
    private Branchdatasummary branchDataNo;
     
    public Branchdata() {
            create();
            // Set on the field rather than through setQuantity, because branchDataNo is still null
            // here and the setter reads the summary's totals.
            quantity = 1;
    }

    // Unlike the no-arg constructor, this one leaves quantity at 0.
    public Branchdata(Branchdatasummary branchDataNo, Item itemCode) {
        this.branchDataNo = branchDataNo;
        this.itemCode = itemCode;
        create();
    }

    
    public Long getBranchDataID() {
        return branchDataID;
    }

    // Like every setter here, this fires only on this row's own listeners;
    // BaseEntity.addUpdateListener can attach to them to stamp the update fields.
    public void setBranchDataID(Long branchDataID) {
        Long oldBranchDataID = this.branchDataID;
        this.branchDataID = branchDataID;
        changeSupport.firePropertyChange("branchDataID", oldBranchDataID, branchDataID);
    }

    public double getQuantity() {
        return quantity;
    }

    public void setQuantity(double quantity) {
        // Summary totals are read before the change, so the events fired below carry both the old
        // and the new totals.
        double oldTotalAmount = branchDataNo.getTotalAmount();
        double oldTotalSales = branchDataNo.getTotalSales();

        double oldQuantity = this.quantity;
        this.quantity = quantity;
        changeSupport.firePropertyChange("quantity", oldQuantity, quantity);
        branchDataNo.firePropertyChange("totalAmount", oldTotalAmount, branchDataNo.getTotalAmount());
        branchDataNo.firePropertyChange("totalSales", oldTotalSales, branchDataNo.getTotalSales());
        // Chooses which value is derived. In BS mode with amount 100, quantity 4 gives price 25,
        // and quantity 0 gives price 0 instead of dividing by zero. In the other mode with price
        // 12.5, quantity 4 gives amount 50. setPrice and setAmount test the opposite condition, so
        // the cascade stops after one step.
        if (branchDataNo.getTransactionType().equals("BS") && !"S".equals(branchDataNo.getCustomerFrom().getType())) {
            if (quantity != 0) {
                setPrice(amount / this.quantity);
            } else {
                setPrice(0);
            }
        } else {
            setAmount(this.quantity * this.price);
        }

        // Called last, after the branch above has updated price or amount.
        branchDataNo.recomputeCost();
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        double oldTotalAmount = branchDataNo.getTotalAmount();
        double oldTotalSales = branchDataNo.getTotalSales();

        double oldPrice = this.price;
        this.price = price;
        changeSupport.firePropertyChange("price", oldPrice, price);
        branchDataNo.firePropertyChange("totalAmount", oldTotalAmount, branchDataNo.getTotalAmount());
        branchDataNo.firePropertyChange("totalSales", oldTotalSales, branchDataNo.getTotalSales());
        // Price drives amount only outside BS mode, or for an "S" customer. In BS mode price is
        // itself derived from amount, and calling setAmount here would re-enter setPrice.
        if (!branchDataNo.getTransactionType().equals("BS") || "S".equals(branchDataNo.getCustomerFrom().getType())) {
            setAmount(this.quantity * this.price);
        }
    }

    public double getSalesPrice() {
        return salesPrice;
    }

    public void setSalesPrice(double salesPrice) {
        double oldTotalAmount = branchDataNo.getTotalAmount();
        double oldTotalSales = branchDataNo.getTotalSales();

        double oldSalesPrice = this.salesPrice;
        this.salesPrice = salesPrice;
        changeSupport.firePropertyChange("salesPrice", oldSalesPrice, salesPrice);
        branchDataNo.firePropertyChange("totalAmount", oldTotalAmount, branchDataNo.getTotalAmount());
        branchDataNo.firePropertyChange("totalSales", oldTotalSales, branchDataNo.getTotalSales());
        // Uses salesPrice rather than price, so in this mode whichever of setPrice or
        // setSalesPrice ran last decides amount; quantity 2 and salesPrice 30 give amount 60.
        // setQuantity, however, recomputes amount from price.
        if (!branchDataNo.getTransactionType().equals("BS") || "S".equals(branchDataNo.getCustomerFrom().getType())) {
            setAmount(this.quantity * this.salesPrice);
        }

    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        double oldTotalAmount = branchDataNo.getTotalAmount();
        double oldTotalSales = branchDataNo.getTotalSales();

        double oldAmount = this.amount;
        this.amount = amount;
        changeSupport.firePropertyChange("amount", oldAmount, amount);
        branchDataNo.firePropertyChange("totalAmount", oldTotalAmount, branchDataNo.getTotalAmount());
        branchDataNo.firePropertyChange("totalSales", oldTotalSales, branchDataNo.getTotalSales());
        // In BS mode amount is the input and price is derived: amount 90 over quantity 3 sets
        // price 30, and quantity 0 sets price 0.
        if (branchDataNo.getTransactionType().equals("BS") && !"S".equals(branchDataNo.getCustomerFrom().getType())) {
            if (this.quantity != 0) {
                setPrice(this.amount / this.quantity);
            } else {
                setPrice(0);
            }
        }
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        String oldRemarks = this.remarks;
        this.remarks = remarks;
        changeSupport.firePropertyChange("remarks", oldRemarks, remarks);
    }

    @Override
    public String getCreatedID() {
        return createdID;
    }

    @Override
    public void setCreatedID(String createdID) {
        String oldCreatedID = this.createdID;
        this.createdID = createdID;
        changeSupport.firePropertyChange("createdID", oldCreatedID, createdID);
    }

    @Override
    public Date getCreatedDate() {
        return createdDate;
    }

    @Override
    public void setCreatedDate(Date createdDate) {
        Date oldCreatedDate = this.createdDate;
        this.createdDate = createdDate;
        changeSupport.firePropertyChange("createdDate", oldCreatedDate, createdDate);
    }

    @Override
    public String getUpdatedID() {
        return updatedID;
    }

    // The update listener in BaseEntity skips stamping the ID when this property changes, since
    // this setter fires its own event.
    @Override
    public void setUpdatedID(String updatedID) {
        String oldUpdatedID = this.updatedID;
        this.updatedID = updatedID;
        changeSupport.firePropertyChange("updatedID", oldUpdatedID, updatedID);
    }

    @Override
    public Date getUpdatedDate() {
        return updatedDate;
    }

    @Override
    public void setUpdatedDate(Date updatedDate) {
        Date oldUpdatedDate = this.updatedDate;
        this.updatedDate = updatedDate;
        changeSupport.firePropertyChange("updatedDate", oldUpdatedDate, updatedDate);
    }

    public Item getItemCode() {
        return itemCode;
    }

    public void setItemCode(Item itemCode) {
        Item oldItemCode = this.itemCode;
        this.itemCode = itemCode;
        changeSupport.firePropertyChange("itemCode", oldItemCode, itemCode);
    }

    public Item getItemCode2() {
        return itemCode2;
    }

    public void setItemCode2(Item itemCode2) {
        Item oldItemCode2 = this.itemCode2;
        this.itemCode2 = itemCode2;
        changeSupport.firePropertyChange("itemCode2", oldItemCode2, itemCode2);
    }

    public Branchdatasummary getBranchDataNo() {
        return branchDataNo;
    }

    public void setBranchDataNo(Branchdatasummary branchDataNo) {
        Branchdatasummary oldBranchDataNo = this.branchDataNo;
        this.branchDataNo = branchDataNo;
        changeSupport.firePropertyChange("branchDataNo", oldBranchDataNo, branchDataNo);
    }

    // Based on the ID alone, so every unsaved row hashes to 0. equals also compares itemCode,
    // which still keeps equal objects on equal hashes.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (branchDataID != null ? branchDataID.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Branchdata)) {
            return false;
        }
        Branchdata other = (Branchdata) object;
        // Two unsaved rows with null IDs count as equal when their itemCode values are equal or
        // both null.
        if ((this.branchDataID == null && other.branchDataID != null) || (this.branchDataID != null && !this.branchDataID.equals(other.branchDataID))) {
            return false;
        }
        if ((this.itemCode == null && other.itemCode != null) || (this.itemCode != null && !this.itemCode.equals(other.itemCode))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "entity.Branchdata[ branchDataID=" + branchDataID + " ]";
    }

    @Override
    public Object getPrimarykey() {
        return this.branchDataID;
    }

    @Override
    public String getSaveError() {
        // Only the item is checked. A row with an item returns msgNoError(), which the list checks
        // in BaseEntity compare against.
        if (this.itemCode == null) {
            return msgValueRequired("Item");
        }

        return msgNoError();
    }
}
