package com.jalnetor.game.dto;

/**
 * A player's own score record with the number of players.
 */
public class SummaryDto {
    private long id;
    private ScoreDto scoreDto;
    private int numberOfPlayers;

    public void setId(long id) {
        this.id = id;
    }

    public void setScoreDto(ScoreDto scoreDto) {
        this.scoreDto = scoreDto;
    }

    public void setNumberOfPlayers(int numberOfPlayers) {
        this.numberOfPlayers = numberOfPlayers;
    }
}
