package entity;

import common.LoginInfo;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Date;
import java.util.List;

/**
 * Common base for entities: audit fields, change events, shared save-error messages and rounding.
 */
public abstract class BaseEntity {
    protected PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

    public abstract Object getPrimarykey();

    public abstract String getSaveError();

    abstract public String getCreatedID();

    abstract public void setCreatedID(String createdID);

    abstract public Date getCreatedDate();

    abstract public void setCreatedDate(Date date);
    
    abstract public String getUpdatedID();

    abstract public void setUpdatedID(String updatedID);

    abstract public Date getUpdatedDate();

    abstract public void setUpdatedDate(Date date);
    
    /**
     * When both a user and an employee are logged in, the employee code wins because it is set
     * last; the date is always set.
     */
    final public void create() {
        if (LoginInfo.getUser() != null) {
            setCreatedID(LoginInfo.getUser().getUserCode());            
        }
        if (LoginInfo.getEmployee() != null) {
            setCreatedID(LoginInfo.getEmployee().getEmployeeCode());
        }
        setCreatedDate(new Date());
    }

    /**
     * With no logged-in user, neither the updated ID nor the date changes.
     */
    public void update() {
        if (LoginInfo.getUser() != null) {
            setUpdatedID(LoginInfo.getUser().getUserCode());            
            setUpdatedDate(new Date());
        }
    }

    /**
     * Any property change stamps the update date; the ID is also stamped, while a user is logged in, except for the audit
     * properties themselves, whose own setters fire events again.
     */
    @SuppressWarnings("unchecked")
    public void addUpdateListener() {
        this.addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent pce) {
                if (LoginInfo.getUser() != null && !pce.getPropertyName().equals("updatedDate") && !pce.getPropertyName().equals("updatedID")) {
                    setUpdatedID(LoginInfo.getUser().getUserCode());
                }
                setUpdatedDate(new Date());
            }
        });
    }

    /* used in CREATE Methods to format message outputs when getSaveError is called */
    // return "OK"
    public String msgNoError() {
        return "OK";
    }

    // return "Value required for <field>"
    public String msgValueRequired(String field) {
        return "Value required for " + field;
    }

    // return "Value for <field> cannot be zero"
    public String msgValueCannotBeZero(String field) {
        return "Value for " + field + " cannot be zero";
    }

    // return "Value for <field> cannot be negative"
    public String msgValueCannotBeNegative(String field) {
        return "Value for " + field + " cannot be negative";
    }

    // return "<first_date> cannot be later than <second_date>
    public String msgValueCannotBeLater(String firstDate, String secondDate) {
        return firstDate + " cannot be later than " + secondDate;
    }

    // return "<field1> cannot be more than <field2>
    public String msgValueCannotBeMoreThan(String firstValue, String secondValue) {
        return firstValue + " cannot be more than " + secondValue;
    }

    // return "<field1> cannot be less than <field2>
    public String msgValueCannotBeLessThan(String firstValue, String secondValue) {
        return firstValue + " cannot be less than " + secondValue;
    }

    // return "<String> must be at least <num_of_characters> characters long"
    public String msgStringMustBeAtLeast(String field, String numOfCharacters) {
        return field + " must be at least " + numOfCharacters + " characters long";
    }

    // return "<String> must be exactly <num_of_characters> characters long"
    public String msgStringMustBeExactly(String field, String numOfCharacters) {
        return field + " must be exactly " + numOfCharacters + " characters long";
    }

    // return "<String> must be less than <num_of_characters> characters long"
    public String msgStringMustBeLessThan(String field, String numOfCharacters) {
        return field + " must be less than " + numOfCharacters + " characters long";
    }

    /**
     * An empty list is an error; otherwise the first failing detail is reported with a 1-based row
     * number.
     */
    public String getSaveError(List list) {
        if (list.isEmpty()) {
            return "Record must have at least one detail.";
        }

        String noError = msgNoError();
        String value;

        for (int i = 0; i < list.size(); i++) {
            value = ((BaseEntity) list.get(i)).getSaveError();
            // Compares against msgNoError() so a changed success text still works.
            if (!value.equals(noError)) { // dont assume  - .equals(OK) if value has changed
                return "Detail row # " + Integer.toString(i + 1) + ": " + value;
            }
        }

        return msgNoError();
    }

    /**
     * Same as the one-argument form, but an empty list passes unless required is true.
     */
    public String getSaveError(List list, boolean required) {
        if (required) {
            if (list.isEmpty()) {
                return "Record must have at least one detail.";
            }
        }

        String noError = msgNoError();
        String value;

        for (int i = 0; i < list.size(); i++) {
            value = ((BaseEntity) list.get(i)).getSaveError();
            if (!value.equals(noError)) { // dont assume  - .equals(OK) if value has changed
                return "Detail row # " + Integer.toString(i + 1) + ": " + value;
            }
        }

        return msgNoError();
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.removePropertyChangeListener(listener);
    }

    public void firePropertyChange(String name, Object oldValue, Object newValue) {
        changeSupport.firePropertyChange(name, oldValue, newValue);
    }

    /**
     * Round to 2 places
     * @param num 
     * @return rounded number
     */
    public static Double round2(Double num) {
        // Half-up rounding via Math.round: 2.345 gives 234.5 then 235 then 2.35, though binary
        // error can shift edge cases.
        if (num == null) return null;
        double result = num*100;
        result = Math.round(result);
        result = result/100;
        return result;
    }

    /**
     * Round to 6 places
     * @param rate
     * @return rounded rate
     */
    public static Double round6(Double rate) {
        if (rate == null) return null;
        // Same scheme with 1000000; e.g. 0.1234565 rounds to about 0.123457.
        return Math.round(rate*1000000)/1000000.0;
    }
}
