/*
 * Holds one user's integer score on one pack problem, with bean accessors for JSON mapping.
 * Unknown JSON properties are ignored when reading.
 */
package com.daltavik.model.game;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.daltavik.model.User;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ProblemScore {
    private User user;
    private PackProblem problem;
    private int score;

    public ProblemScore() {
    }

    public ProblemScore(User user, PackProblem problem, int score) {
        this.user = user;
        this.problem = problem;
        this.score = score;
    }

    public int getScore() {
        return score;
    }

    /**
     * Returned as Problem, though only a PackProblem can be stored through the constructor or the
     * setter.
     */
    public Problem getProblem() {
        return problem;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void setProblem(PackProblem problem) {
        this.problem = problem;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
