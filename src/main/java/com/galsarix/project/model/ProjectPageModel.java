package com.galsarix.project.model;

import java.util.List;

/**
 * A page of projects, with paging fields inherited from PageModel.
 */
public class ProjectPageModel extends PageModel {
    /**
     * The field name is the key Gson reads; it stays null when the answer lacks it.
     */
    private List<ProjectModel> projectModels;

    public List<ProjectModel> getProjectModels() {
        return projectModels;
    }

    public void setProjectModels(List<ProjectModel> projectModels) {
        this.projectModels = projectModels;
    }
}
