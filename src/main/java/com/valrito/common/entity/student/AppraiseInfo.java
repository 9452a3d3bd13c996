/*
 * Plain wrapper, not itself a Realm object, whose single field holds an AllAppraisement and,
 * through it, the list of appraisements.
 */
package com.valrito.common.entity.student;

public class AppraiseInfo {

    private AllAppraisement all_evaluation;

    public AllAppraisement getAll_evaluation() {
        return all_evaluation;
    }

    public void setAll_evaluation(AllAppraisement all_evaluation) {
        this.all_evaluation = all_evaluation;
    }
}
