/*
 * Request body for submitting the self-test: the user's id, token and sign, plus one entry per
 * answered question. It has setters only; it is filled and then turned into JSON whose keys match
 * these field names.
 */
package com.rennovia.taixinyi.ui.discover.ui.bean;

import java.util.List;

/**
 * JSON body of the self-test submit: {userId, sign, token, answerModels:[{titleId, optionDesc, score}]}.
 */
public class RishTestBean {

    private String userId;
    private String sign;
    private String token;
    /**
     * One element per answered question, in the order set; null if never set.
     */
    private List<AnswerModelsBean> answerModels;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setAnswerModels(List<AnswerModelsBean> answerModels) {
        this.answerModels = answerModels;
    }

    /**
     * One answer inside the body; it carries the same three fields as MTestBean, without the page
     * index.
     */
    public static class AnswerModelsBean {

        private String titleId;
        private String optionDesc;
        private String score;

        public void setTitleId(String titleId) {
            this.titleId = titleId;
        }

        public void setOptionDesc(String optionDesc) {
            this.optionDesc = optionDesc;
        }

        public void setScore(String score) {
            this.score = score;
        }
    }
}
