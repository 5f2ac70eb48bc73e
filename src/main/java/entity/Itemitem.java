/*
 * Maps one row of the itemitem table, linking an assembled item (item1) to one component item
 * (item2) with the quantity used. Item.itemitemList is mapped by item1, and Item.recomputeCost
 * multiplies each row's item2 cost by its quantity. The key is assigned by the database on insert,
 * so it is null on a new row, and equals then falls back to object identity. Setters fire property
 * changes, and getSaveError requires both item links.
 */
package entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Basic;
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
@Table(name = "itemitem")
@NamedQueries({
    // Itemitem.findAll loads every component row of every item, unfiltered and in no set order.
    @NamedQuery(name = "Itemitem.findAll", query = "SELECT i FROM Itemitem i")})
public class Itemitem extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    // With IDENTITY the database assigns the ID on insert, so itemItemID stays null until the row
    // is written, and until then getPrimarykey returns null.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "ItemItemID", nullable = false)
    private Long itemItemID;
    // A null quantity makes Item.recomputeCost skip this line, so it adds nothing to the parent's
    // cost.
    @Column(name = "Quantity")
    private Double quantity;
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
    // item1 is the owning side of Item.itemitemList: setting it here is what stores the link, and
    // the parent's list in memory only shows the row if it is also added there.
    @JoinColumn(name = "Item1", referencedColumnName = "ItemCode", nullable = false)
    @ManyToOne(optional = false)
    private Item item1;
    // item2 is the component whose cost is read; both joins are mapped as required, matching the
    // null checks in getSaveError.
    @JoinColumn(name = "Item2", referencedColumnName = "ItemCode", nullable = false)
    @ManyToOne(optional = false)
    private Item item2;

    public Itemitem() {
    }

    public Long getItemItemID() {
        return itemItemID;
    }

    public void setItemItemID(Long itemItemID) {
        Long oldItemItemID = this.itemItemID;
        this.itemItemID = itemItemID;
        changeSupport.firePropertyChange("itemItemID", oldItemItemID, itemItemID);
    }

    public Double getQuantity() {
        return quantity;
    }

    public void setQuantity(Double quantity) {
        // The old value is kept so the event reports both values, e.g. 2.0 to 3.0.
        Double oldQuantity = this.quantity;
        this.quantity = quantity;
        changeSupport.firePropertyChange("quantity", oldQuantity, quantity);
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

    public Item getItem1() {
        return item1;
    }

    public void setItem1(Item item1) {
        Item oldItem1 = this.item1;
        this.item1 = item1;
        changeSupport.firePropertyChange("item1", oldItem1, item1);
    }

    public Item getItem2() {
        return item2;
    }

    public void setItem2(Item item2) {
        Item oldItem2 = this.item2;
        this.item2 = item2;
        changeSupport.firePropertyChange("item2", oldItem2, item2);
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // An unsaved row hashes to 0 and gets its ID's hash after insert, so a row placed in a
        // hash set before saving ends up under a stale hash.
        hash += (itemItemID != null ? itemItemID.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // Rejects null and every non-Itemitem object.
        if (!(object instanceof Itemitem)) {
            return false;
        }
        Itemitem other = (Itemitem) object;
        // A record without a key yet is only equal to itself, so one of several new rows can be
        // removed from a list without taking another with it.
        if (this.itemItemID == null || other.itemItemID == null) {
            return this == other;
        }
        return this.itemItemID.equals(other.itemItemID);
    }

    @Override
    public String toString() {
        // Before insert this prints "itemItemID=null", since the ID comes from the database.
        return "entity.Itemitem[ itemItemID=" + itemItemID + " ]";
    }

    @Override
    public Object getPrimarykey() {
        return this.itemItemID;
    }

    @Override
    public String getSaveError() {
        // The item check comes first, so a row with neither link reports only the Item message.
        if (this.item1 == null) {
            return msgValueRequired("Item");
        }
        if (this.item2 == null) {
            return msgValueRequired("Component");
        }

        return msgNoError();
    }
}
