package com.jalnetor.game.dto;

import java.util.List;

/**
 * The leaderboard: the top scores and the highest score of all players.
 */
public class PlayerSummaryDto {
    private long id;
    private List<ScoreDto> scores;
    private int highestScore;

    public void setId(long id) {
        this.id = id;
    }

    public List<ScoreDto> getScores() {
        return scores;
    }

    public void setScores(List<ScoreDto> scores) {
        this.scores = scores;
    }

    public int getHighestScore() {
        return highestScore;
    }

    public void setHighestScore(int highestScore) {
        this.highestScore = highestScore;
    }
}
