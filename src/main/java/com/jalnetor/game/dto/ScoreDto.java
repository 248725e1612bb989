/*
 * Holds one player's score record (name, best score, current score, height and level) as a mutable
 * bean. fromMap builds it from a string-keyed map, and the setters or the two-argument constructor
 * fill it in directly.
 */
package com.jalnetor.game.dto;

import java.util.Map;

public class ScoreDto {
    private String playerName;
    private int bestScore;
    private int height;
    private String level;
    private int currentScore;

    /**
     * Returns null for a null or empty map. Each numeric key is cast to Number, so Integer, Long
     * or Double values all work: a Double 12.7 becomes 12, truncated by intValue. A missing
     * numeric key yields null, and unboxing it throws a NullPointerException.
     */
    public static ScoreDto fromMap(Map<String, Object> obj){
        if(obj == null || obj.isEmpty()){
            return null;
        }
        ScoreDto scoreDto = new ScoreDto();
        scoreDto.playerName = (String)obj.get("playerName");
        scoreDto.bestScore = ((Number)obj.get("bestScore")).intValue();
        scoreDto.height = ((Number)obj.get("height")).intValue();
        scoreDto.currentScore = ((Number)obj.get("currentScore")).intValue();
        scoreDto.level = (String)(obj.get("level"));
        return scoreDto;
    }
    public int getHeight() {
        return height;
    }
    public void setHeight(int height) {
        this.height = height;
    }
    public String getLevel() {
        return level;
    }
    public void setLevel(String level) {
        this.level = level;
    }
    public int getCurrentScore() {
        return currentScore;
    }
    public void setCurrentScore(int currentScore) {
        this.currentScore = currentScore;
    }
    public void setBestScore(int bestScore) {
        this.bestScore = bestScore;
    }
    public ScoreDto(){

    }
    /**
     * Sets only name and best score; height and current score stay 0 and level stays null.
     */
    public ScoreDto(String playerName, int score){
        this.playerName = playerName;
        this.bestScore = score;
    }

    public String getPlayerName() {
        return playerName;
    }

    public void setPlayerName(String playerName) {
        this.playerName = playerName;
    }

    public int getBestScore() {
        return bestScore;
    }
}
