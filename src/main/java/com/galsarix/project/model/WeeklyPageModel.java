/*
 * Extends PageModel with a list of WeeklyModel entries, kept as the exact reference passed to the
 * setter.
 */
package com.galsarix.project.model;

import java.util.List;

public class WeeklyPageModel extends PageModel {
    private List<WeeklyModel> weeklyModels;

    public List<WeeklyModel> getWeeklyModels() {
        return weeklyModels;
    }

    public void setWeeklyModels(List<WeeklyModel> weeklyModels) {
        this.weeklyModels = weeklyModels;
    }
}
