/*
 * Holds the current climb height and difficulty and turns them into integer probability thresholds
 * for level generation: crumbling and moving steps, fillers, coins, enemies, springs and rockets.
 * update must run first, because several getters switch on gameType, and a switch on a null enum
 * throws NullPointerException. The getters only read the two fields and their arguments, so after
 * update they give the same results in any order.
 */
package com.jalnetor.game;

public class LevelGeneratorDefn {
    private GameType gameType;
    private float height;

    public void update(float height, GameType gameType) {
        this.height = height;
        this.gameType = gameType;
    }

    /**
     * Returns 100 until height passes the difficulty's threshold, and the comparison is strict:
     * Medium gives 100 at height 2000 and 75 at 2001. Tougher types switch at lower heights and to
     * lower values.
     */
    public int getCrumblingStepProbability() {
        switch (gameType) {
            case Normal:
                if (height > 5000) {
                    return 80;
                }
                break;
            case Medium:
                if (height > 2000) {
                    return 75;
                }
                break;
            case Tough:
                if (height > 1000) {
                    return 70;
                }
                break;
        }
        return 100;
    }

    /**
     * Same shape as the crumbling rule with each threshold doubled; for example, Tough gives 100
     * up to height 2000 and 70 above it.
     */
    public int getMovingStepProbability() {
        switch (gameType) {
            case Normal:
                if (height > 10000) {
                    return 80;
                }
                break;
            case Medium:
                if (height > 4000) {
                    return 75;
                }
                break;
            case Tough:
                if (height > 2000) {
                    return 70;
                }
                break;
        }
        return 100;
    }

    public int getFillerProbability() {
        switch (gameType) {
            case Normal:
                return 10;
            case Medium:
                return 50;
            case Tough:
                return 90;
        }
        // Reached only for a GameType constant not listed above.
        return 100;
    }

    public int getNumberOfCoinsProbability(int numberOfCoins) {
        int ellipticalHeight = 100;
        int coinLimit = 7;
        int maxProbability = 40;
        int minCoins = 0;

        if (height > 100) {
            switch (gameType) {
                case Normal:
                    ellipticalHeight = 300;
                    minCoins = 4;
                    break;
                case Medium:
                    maxProbability = 50;
                    minCoins = 2;
                    break;
                case Tough:
                    coinLimit = 3;
                    maxProbability = 80;
                    break;
                default:
                    ellipticalHeight = 300;
                    coinLimit = 0;
                    break;
            }
        } else {
            // With coinLimit 0 and minCoins 0, any coin count of zero or more returns 90 at this
            // height.
            ellipticalHeight = 300;
            coinLimit = 0;
        }

        // Worked example, Normal at height 3000: 3000 / 300 + 10 = 20, under the cap of 40, with
        // average (90 + 20) / 2 = 55. With minCoins 4 and coinLimit 7, 2 coins return 20, 5 return
        // 55 and 7 return 90.
        int probability = (int) (height / ellipticalHeight) + 10;

        // Tough at height 10000 gives 110 here, which is capped to 80, so its average is 85.
        if (probability > maxProbability) {
            probability = maxProbability;
        }

        int averageProbability = (90 + probability) / 2;

        // Below minCoins the height-based probability applies, below coinLimit the average, otherwise 90
        if (numberOfCoins >= minCoins) {
            if (numberOfCoins < coinLimit) {
                probability = averageProbability;
            } else {
                probability = 90;
            }
        }

        return probability;
    }

    /**
     * Caps enemies at height / heightDamp + 2, at most 8, and gives 0 at height 100 or below:
     * Tough gives 7 at height 1000 and 8 from 1200 up; Normal gives 4 at 6000.
     */
    public int getEnemyRandomNess() {
        int heightDamp = 1000;
        switch (gameType) {
            case Normal:
                heightDamp = 3000;
                break;
            case Medium:
                heightDamp = 2000;
                break;
            case Tough:
                heightDamp = 200;
                break;
        }

        int maxEnemies = 0;

        if (height > 100) {
            maxEnemies = (int) (height / heightDamp) + 2;
        }

        if (maxEnemies > 8) {
            maxEnemies = 8;
        }

        return maxEnemies;
    }

    /**
     * showImmobileEnemy returns before the count checks. At height 100 or below both bounds stay
     * 0, so the result is 90. Otherwise the count is compared with the band: Medium gives 10 with
     * 0 enemies, 50 with 1 to 4, and 90 with 5 or more.
     */
    public int getEnemyRandomness(int currentNumberOfEnemies, boolean showImmobileEnemy) {
        int maxEnemies = 0;
        int minEnemies = 0;
        int immobileEnemyProbability = 80;
        if (height > 100) {
            switch (gameType) {
                case Normal:
                    minEnemies = 0;
                    maxEnemies = 3;
                    break;
                case Medium:
                    minEnemies = 1;
                    maxEnemies = 5;
                    break;
                case Tough:
                    minEnemies = 0;
                    maxEnemies = 100;
                    immobileEnemyProbability = 70;
                    break;
            }
        }

        if (showImmobileEnemy) {
            return immobileEnemyProbability;
        }

        if (currentNumberOfEnemies < minEnemies) {
            return 10;
        } else if (currentNumberOfEnemies < maxEnemies) {
            return 50;
        }

        return 90;
    }

    /**
     * Only a count below 1 can lower the result from 100, and then only past the difficulty's
     * height threshold; for example, Normal above 15000 gives 80.
     */
    public int getSpringAndRocketRandomness(int currentNumberOfSprings) {
        if (currentNumberOfSprings < 1) {
            switch (gameType) {
                case Normal:
                    if (height > 15000) {
                        return 80;
                    }
                    break;
                case Medium:
                    if (height > 10000) {
                        return 85;
                    }
                    break;
                case Tough:
                    if (height > 8000) {
                        return 90;
                    }
                    break;
            }
        }
        return 100;
    }
}
