package panel;

/**
 * One boolean per report, all false by default. BranchreportsPanel binds checkboxes to these
 * property names through EL paths, so renaming a getter/setter pair silently breaks the matching
 * binding.
 */
public class Branchreports {

    boolean branchYearSummary;
    
    boolean branchMonthSummary;
    
    boolean branchChecks;
    
    boolean branchMonthDetails;
    
    boolean shiftReportSummary;
    
    boolean shiftReportComparison;
    
    boolean shiftReportComparisonPondo;

    public boolean isBranchYearSummary() {
        return branchYearSummary;
    }

    public void setBranchYearSummary(boolean branchYearSummary) {
        this.branchYearSummary = branchYearSummary;
    }

    public boolean isBranchMonthSummary() {
        return branchMonthSummary;
    }

    public void setBranchMonthSummary(boolean branchMonthSummary) {
        this.branchMonthSummary = branchMonthSummary;
    }

    public boolean isBranchChecks() {
        return branchChecks;
    }

    public void setBranchChecks(boolean branchChecks) {
        this.branchChecks = branchChecks;
    }

    public boolean isBranchMonthDetails() {
        return branchMonthDetails;
    }

    public void setBranchMonthDetails(boolean branchMonthDetails) {
        this.branchMonthDetails = branchMonthDetails;
    }

    public boolean isShiftReportSummary() {
        return shiftReportSummary;
    }

    public void setShiftReportSummary(boolean shiftReportSummary) {
        this.shiftReportSummary = shiftReportSummary;
    }

    public boolean isShiftReportComparison() {
        return shiftReportComparison;
    }

    public void setShiftReportComparison(boolean shiftReportComparison) {
        this.shiftReportComparison = shiftReportComparison;
    }

    public boolean isShiftReportComparisonPondo() {
        return shiftReportComparisonPondo;
    }

    public void setShiftReportComparisonPondo(boolean shiftReportComparisonPondo) {
        this.shiftReportComparisonPondo = shiftReportComparisonPondo;
    }
    
    
}
