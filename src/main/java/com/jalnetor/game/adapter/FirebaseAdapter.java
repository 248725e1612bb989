/*
 * Wraps the gdx-fireapp Firebase auth and realtime database for the game. Per-user score records,
 * a user count and a global high score live under /singlelevelusers, and each signed-in user's
 * total score, best run and finished level live under /users followed by the uid. Every call is
 * asynchronous and hands its results to the caller's Consumer or callback. On the desktop backend
 * the Firebase calls are skipped, and the methods that touch a user's own records also return
 * early when no user is signed in. The two summary reads share a 10-second timeout on libGDX's
 * shared Timer, which is cleared when the first read answers or fails.
 */
package com.jalnetor.game.adapter;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Timer;
import com.jalnetor.game.dto.PlayerSummaryDto;
import com.jalnetor.game.dto.ScoreDto;
import com.jalnetor.game.dto.SummaryDto;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import pl.mk5.gdx.fireapp.GdxFIRApp;
import pl.mk5.gdx.fireapp.GdxFIRAuth;
import pl.mk5.gdx.fireapp.GdxFIRDatabase;
import pl.mk5.gdx.fireapp.auth.GdxFirebaseUser;
import pl.mk5.gdx.fireapp.auth.UserInfo;
import pl.mk5.gdx.fireapp.database.FilterType;
import pl.mk5.gdx.fireapp.database.OrderByMode;
import pl.mk5.gdx.fireapp.distributions.DatabaseDistribution;
import pl.mk5.gdx.fireapp.functional.BiConsumer;
import pl.mk5.gdx.fireapp.functional.Consumer;
import pl.mk5.gdx.fireapp.functional.Function;

public class FirebaseAdapter {


    public interface NumberOfPlayersAndLevel{

    }

    public interface ScoreCreateCallBack extends TotalScoreCallBack,LevelCallBack{

    }

    /**
     * createUser passes one object of this type as both the score callback and the level callback.
     */
    public interface TotalScoreAndLevelCallBack extends TotalScoreCallBack,LevelCallBack{

    }

    public interface LevelCallBack{
        /**
         * Receives the finished level as stored after the update, which is the higher of the old
         * and new values.
         */
        void levelFinished(int levels);
    }

    public interface TotalScoreCallBack{
        /**
         * maxPoints gets the best single run as stored after the update; finalScore gets the new
         * running total.
         */
        void maxPoints(int points);
        void finalScore(int finalScore);
    }

    /**
     * Created eagerly when the class loads, and the private constructor leaves getInstance as the
     * only way to reach it.
     */
    private static final FirebaseAdapter adapter = new FirebaseAdapter();

    private FirebaseAdapter() {
    }

    public static FirebaseAdapter getInstance() {
        return adapter;
    }

    /**
     * Fetches the top 10 scores and the highest score from firebase
     *
     * @param playerId
     * @param playerSummaryDtoConsumer
     * @param exceptionBiConsumer
     */
    public void getTop10Players(final long playerId,
                                final Consumer<PlayerSummaryDto> playerSummaryDtoConsumer,
                                final BiConsumer<String, Throwable> exceptionBiConsumer) {
        if (!isFireBaseSupported()) {
            return;
        }
        // The summary is filled across two chained reads and delivered only after the second one
        // answers.
        final PlayerSummaryDto summaryDto = new PlayerSummaryDto();
        summaryDto.setId(playerId);
        final GdxFIRDatabase inst = GdxFIRDatabase.inst();


        final DatabaseDistribution distribution = inst.inReference("/singlelevelusers/scores");
        final Timer timer = createInternetConnectionTimer(exceptionBiConsumer);
        // Ordering by bestScore and keeping the last 10 gives the ten highest best scores, which
        // the server returns lowest first. Entries that are not maps are skipped.
        distribution.orderBy(OrderByMode.ORDER_BY_CHILD, "bestScore")
                .filter(FilterType.LIMIT_LAST, 10)
                .readValue(List.class)
                .then(new Consumer<List<Object>>() {
                    @Override
                    public void accept(List<Object> objects) {
                        timer.clear();
                        List<ScoreDto> scoreDtos = new ArrayList<>();
                        // With no scores stored yet the read gives null, which counts as no entries.
                        for (Object object : objects != null ? objects : new ArrayList<Object>()) {
                            if (object instanceof Map) {
                                // Each entry goes to the front, so the list is highest first.
                                scoreDtos.add(0, ScoreDto.fromMap((Map<String, Object>) object));
                            }
                        }
                        summaryDto.setScores(scoreDtos);
                        // The timeout was already cleared, so a failure of this read goes straight
                        // to the caller.
                        inst.inReference("/singlelevelusers/users/highscore").readValue(Long.class)
                                .then(new Consumer<Long>() {
                                    @Override
                                    public void accept(Long highScore) {
                                        // A missing global high score counts as 0.
                                        summaryDto.setHighestScore(highScore == null ? 0 : highScore.intValue());
                                        playerSummaryDtoConsumer.accept(summaryDto);
                                    }
                                }).fail(exceptionBiConsumer);

                    }
                }).fail(clearTimerOnFailure(timer, exceptionBiConsumer));


    }

    private Timer createInternetConnectionTimer(final BiConsumer<String, Throwable> exceptionBiConsumer) {
        // Timer.instance() is libGDX's shared timer, so clear() drops every task scheduled on it,
        // not just an earlier timeout, before the 10-second task is added.
        final Timer timer = Timer.instance();
        timer.clear();
        timer.scheduleTask(new Timer.Task() {
            @Override
            public void run() {
                // When the timeout fires first, the task clears the timer and reports a connection
                // message with a null Throwable; nothing here cancels the pending read.
                timer.clear();
                exceptionBiConsumer.accept("Unable to reach our server. \n Are you connected to the intenet", null);
            }
        }, 10f);
        return timer;
    }

    /**
     * A failed first read cancels the timeout task too, so the caller gets that one error only.
     */
    private BiConsumer<String, Throwable> clearTimerOnFailure(final Timer timer, final BiConsumer<String, Throwable> exceptionBiConsumer) {
        return new BiConsumer<String, Throwable>() {
            @Override
            public void accept(String message, Throwable error) {
                timer.clear();
                exceptionBiConsumer.accept(message, error);
            }
        };
    }

    /**
     * @param playerId                 the player for which we have to fetch the data
     * @param level
     * @param scoreDtoConsumer
     * @param exceptionBiConsumer
     */
    public void getScoreAndNumberOfPlayers(final long playerId,
                                           final String level,
                                           final Consumer<SummaryDto> scoreDtoConsumer,
                                           final BiConsumer<String, Throwable> exceptionBiConsumer) {
        if (!isFireBaseSupported()) {
            return;
        }
        if (GdxFIRAuth.inst().getCurrentUser() == null) {
            return;
        }
        // The record is keyed by the Firebase uid, not by playerId, which is only copied into the
        // summary.
        final String scorePath =
                "/singlelevelusers/scores/" + GdxFIRAuth.inst().getCurrentUser().getUserInfo().getUid();
        final SummaryDto summaryDto = new SummaryDto();
        summaryDto.setId(playerId);
        final GdxFIRDatabase inst = GdxFIRDatabase.inst();
        final Timer timer = createInternetConnectionTimer(exceptionBiConsumer);

        inst.inReference(scorePath).readValue(Map.class)
                .then(new Consumer<Map<String, Object>>() {
                    // Kept on the outer consumer so that the nested usercount callback can read
                    // it; 1 means the user has no score record yet.
                    private int noOfPlayersToBeCreated = 0;

                    @Override
                    public void accept(Map<String, Object> scoreDto) {
                        timer.clear();
                        ScoreDto userScore = ScoreDto.fromMap(scoreDto);
                        // ScoreDto.fromMap returning null is read as no stored record, and an
                        // empty ScoreDto goes into the summary instead.
                        if (userScore == null) {
                            noOfPlayersToBeCreated = 1;
                            userScore = new ScoreDto();
                        }
                        summaryDto.setScoreDto(userScore);
                        inst.inReference("/singlelevelusers/users/usercount").readValue(Long.class)
                                .then(new Consumer<Long>() {
                                    @Override
                                    public void accept(Long numberOfPlayers) {
                                        // The new player is counted before the record exists: with
                                        // 41 stored users and no record, the summary shows 42.
                                        summaryDto.setNumberOfPlayers(
                                                (numberOfPlayers == null ? 0 : numberOfPlayers.intValue()) +
                                                noOfPlayersToBeCreated);
                                        if (noOfPlayersToBeCreated == 1) {
                                            // Writes an empty record with no success consumer;
                                            // createScoreRecord also increments usercount, so the
                                            // stored count catches up with the one reported.
                                            createScoreRecord(level, new ScoreDto(), null,
                                                    exceptionBiConsumer);
                                        }
                                        scoreDtoConsumer.accept(summaryDto);
                                    }
                                })
                                .fail(exceptionBiConsumer);
                    }
                }).fail(clearTimerOnFailure(timer, exceptionBiConsumer));
    }

    public void createScoreRecord(final String level, final ScoreDto dto,
                                  final Consumer<ScoreDto> scoreDtoConsumer,
                                  final BiConsumer<String, Throwable> exceptionBiConsumer) {
        if (!isFireBaseSupported()) {
            return;
        }
        if (GdxFIRAuth.inst().getCurrentUser() == null) {
            return;
        }
        UserInfo userInfo = GdxFIRAuth.inst().getCurrentUser().getUserInfo();
        final String uid = userInfo.getUid();
        // The player's name is refreshed from the auth profile before any write.
        dto.setPlayerName(userInfo.getDisplayName());
        final String scorePath="/singlelevelusers/scores/"+uid;
        GdxFIRDatabase.inst().inReference(scorePath).readValue(Map.class)
                .then(new Consumer<Map<String, Object>>() {
                    @Override
                    public void accept(Map<String, Object> map) {
                        ScoreDto scoreDtoFromFireBase = ScoreDto.fromMap(map);
                        dto.setLevel(level);
                        // No stored record means a new player: the user count goes up, the current
                        // score becomes the best, and the record is written.
                        if (scoreDtoFromFireBase == null) {
                            updateUserCount();
                            dto.setBestScore(dto.getCurrentScore());
                            GdxFIRDatabase.inst().inReference(scorePath).setValue(dto).fail(exceptionBiConsumer);
                        } else {
                            // Keeps bestScore as the higher of the stored and current scores:
                            // stored 120 with current 90 gives 120 and writes nothing, so the
                            // stored record, level included, stays as it was; current 150 gives
                            // 150 and overwrites the whole record.
                            if(scoreDtoFromFireBase.getBestScore()>dto.getCurrentScore()){
                                dto.setBestScore(scoreDtoFromFireBase.getBestScore());
                            }else {
                                dto.setBestScore(dto.getCurrentScore());
                                GdxFIRDatabase.inst().inReference(scorePath).setValue(dto).fail(exceptionBiConsumer);
                            }
                        }

                        // The consumer gets dto whether or not a write happened, and the global
                        // high score is then updated with the current score, not the best one.
                        if (scoreDtoConsumer != null)
                            scoreDtoConsumer.accept(dto);
                        updateHighestScore(dto.getCurrentScore());
                    }
                }).fail(exceptionBiConsumer);
    }

    private void updateUserCount() {
        // A database transaction, so concurrent increments from other clients are retried rather
        // than overwritten; a missing count starts at 0, which makes the first user 1.
        GdxFIRDatabase.inst().inReference("/singlelevelusers/users/usercount").transaction(Long.class, new Function<Long, Long>() {
            @Override
            public Long apply(Long userCount) {
                if (userCount == null) {
                    userCount = 0L;
                }
                return userCount + 1;
            }
        });

    }

    private void updateHighestScore(final int score) {
        GdxFIRDatabase.inst().inReference("/singlelevelusers/users/highscore").transaction(Long.class, new Function<Long, Long>() {
            @Override
            public Long apply(Long highScore) {
                if (highScore == null) {
                    highScore = 0L;
                }
                // Keeps the larger value; multiplying by 1L widens the int, so the result is a
                // long and boxes to Long.
                return score > highScore ? score * 1L : highScore;
            }
        });
    }

    public void updateTotalScoreAndMaxPoints(final int totalPoints, final TotalScoreCallBack totalScoreCallBack) {
        if (!isFireBaseSupported()) {
            return;
        }
        if (GdxFIRAuth.inst().getCurrentUser() == null) {
            return;
        }
        final String uid = GdxFIRAuth.inst().getCurrentUser().getUserInfo().getUid();
        final String totalScorePath = "/users/" + uid + "/totalScore";
        GdxFIRDatabase.inst().inReference(totalScorePath).readValue(Long.class).then(new Consumer<Long>() {
            @Override
            public void accept(Long totalScore) {
                if (totalScore == null) {
                    totalScore = 0L;
                }
                // Adds to the running total: a stored 300 plus 50 points writes and reports 350,
                // and a missing value counts as 0.
                totalScore = totalScore + totalPoints;
                GdxFIRDatabase.inst().inReference(totalScorePath).setValue(totalScore);
                if (totalScoreCallBack != null) {
                    totalScoreCallBack.finalScore(totalScore.intValue());
                }
            }
        });

        final String maxPointsPath = "/users/" + uid + "/maxPoints";
        // This read runs independently of the total-score read above, so the two callbacks can
        // arrive in either order.
        GdxFIRDatabase.inst().inReference(maxPointsPath).readValue(Long.class).then(new Consumer<Long>() {
            @Override
            public void accept(Long maxPoints) {
                if (maxPoints == null) {
                    maxPoints = 0L;
                }
                // Keeps the best single run: a stored 40 with 50 points gives 50, while a stored
                // 80 stays 80; the value is written back either way.
                if (totalPoints > maxPoints) {
                    maxPoints = totalPoints * 1L;
                }
                GdxFIRDatabase.inst().inReference(maxPointsPath).setValue(maxPoints);
                if (totalScoreCallBack != null) {
                    totalScoreCallBack.maxPoints(maxPoints.intValue());
                }
            }
        });

    }

    public void configure() {
        if (!isFireBaseSupported()) {
            return;
        }
        GdxFIRApp.inst().configure();
        try {
            // A failure to enable offline persistence is only printed, so configure still
            // completes.
            GdxFIRDatabase.inst().setPersistenceEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void createUser(GdxFirebaseUser user, TotalScoreAndLevelCallBack totalScoreCallBack) {

        // Passing 0 creates zero-valued entries where none exist and otherwise leaves the stored
        // values unchanged, while the callback still reports them.
        updateTotalScoreAndMaxPoints(0, totalScoreCallBack);
        updateFinishedLevel(0, totalScoreCallBack);

    }

    public void updateFinishedLevel(final int level,final LevelCallBack levelCallBack){
        if (!isFireBaseSupported()) {
            return;
        }
        if (GdxFIRAuth.inst().getCurrentUser() == null) {
            return;
        }
        final String userId = GdxFIRAuth.inst().getCurrentUser().getUserInfo().getUid();
        final String levelFinishedPath="/users/" + userId + "/levelFinished";
        GdxFIRDatabase.inst().inReference(levelFinishedPath).readValue(Long.class).then(new Consumer<Long>() {
            @Override
            public void accept(Long levelFinished) {
                if (levelFinished == null) {
                    levelFinished = 0L;
                }
                // Only a higher level replaces the stored one: a stored 3 with level 5 gives 5,
                // and with level 2 it stays 3; the value is written back either way.
                if (level > levelFinished) {
                    levelFinished = level * 1L;
                }
                GdxFIRDatabase.inst().inReference(levelFinishedPath).setValue(levelFinished);
                if (levelCallBack != null) {
                    levelCallBack.levelFinished(levelFinished.intValue());
                }
            }
        });
    }

    public void logout(final Consumer<Void> voidConsumer) {
        if (!isFireBaseSupported()) {
            return;
        }
        // voidConsumer runs once sign-out completes; on desktop it is never called.
        GdxFIRAuth.inst().signOut().then(voidConsumer);

    }

    public boolean isUserLoggedIn() {
        if (!isFireBaseSupported()) {
            // Desktop has no Firebase here, so it is treated as always logged in.
            return true;
        }
        return GdxFIRAuth.inst().getCurrentUser()!=null;
    }

    private boolean isFireBaseSupported(){
        // Only the Desktop application type is excluded.
        return Gdx.app.getType() != Application.ApplicationType.Desktop;
    }
}
