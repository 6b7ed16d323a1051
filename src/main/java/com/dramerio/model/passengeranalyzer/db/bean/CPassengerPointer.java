/*
 * One hourly sample of enter, leave and pass counts. The String constructor and setters parse with
 * Integer.parseInt, which throws NumberFormatException on null or non-numeric text, and they shift
 * the hour up by one. The int constructor stores every value unchanged. getRate gives the enter
 * share of enter plus pass as a whole percent.
 */
package com.dramerio.model.passengeranalyzer.db.bean;

public class CPassengerPointer implements IPassengerPointer {

    private int hour;
    private int enter_count;
    private int leave_count;
    private int pass_count;

    public CPassengerPointer() {

    }

    public CPassengerPointer(String hour, String enter_count, String leave_count, String pass_count) {
        // A parsed hour of "0" is stored as 1; the int constructor does not add one.
        this.hour = Integer.parseInt(hour) + 1;
        this.enter_count = Integer.parseInt(enter_count);
        this.leave_count = Integer.parseInt(leave_count);
        this.pass_count = Integer.parseInt(pass_count);
    }

    public CPassengerPointer(int hour, int enter_count, int leave_count, int pass_count) {
        this.hour = hour;
        this.enter_count = enter_count;
        this.leave_count = leave_count;
        this.pass_count = pass_count;
    }

    @Override
    public void setHour(String hour) {
        this.hour = Integer.parseInt(hour) + 1;
    }

    @Override
    public int getHour() {
        return hour;
    }

    @Override
    public void setEnterCount(String enter_count) {
        this.enter_count = Integer.parseInt(enter_count);
    }

    @Override
    public int getEnterCount() {
        return enter_count;
    }

    @Override
    public void setLeaveCount(String leave_count) {
        this.leave_count = Integer.parseInt(leave_count);
    }

    @Override
    public int getLeaveCount() {
        return leave_count;
    }

    @Override
    public void setPassCount(String pass_count) {
        this.pass_count = Integer.parseInt(pass_count);
    }

    @Override
    public int getPassCount() {
        return pass_count;
    }

    @Override
    public int getRate() {
        int total = 0;
        total = enter_count + pass_count;
        // Enter 3, pass 9: 300 / 12 = 25; enter 1, pass 2 gives 33.3, cut to 33; with both zero it
        // divides by 1 and returns 0.
        return (int) ((100f * enter_count) / (total == 0 ? 1 : total));
    }
}
