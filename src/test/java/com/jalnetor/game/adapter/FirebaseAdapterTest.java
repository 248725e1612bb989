/*
 * Checks FirebaseAdapter's score and total rules against the database, with Ann signed in before
 * each test. Each call's callbacks are collected into lists or arrays and checked right after the
 * call returns, so they must run before it returns. Stored values are read back by path with
 * GameDriver.read. The record helper writes one score record and returns the ScoreDto the adapter
 * reports back.
 */
package com.jalnetor.game.adapter;

import static com.jalnetor.game.GameDriver.read;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jalnetor.game.GameDriver;
import com.jalnetor.game.dto.ScoreDto;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import pl.mk5.gdx.fireapp.GdxFIRDatabase;

/**
 * FirebaseAdapter's rules against the score server's database, with the app running on Android.
 */
@RunWith(RobolectricTestRunner.class)
public class FirebaseAdapterTest {
    private final FirebaseAdapter adapter = FirebaseAdapter.getInstance();
    private final List<String> errors = new ArrayList<>();

    @Before
    public void startSignedIn() {
        GameDriver.start();
        GameDriver.signIn("token-ann", "Ann");
    }

    private String scorePath() {
        return "/singlelevelusers/scores/facebook.com:token-ann";
    }

    /**
     * Only the current score is set, and the adapter fills in the best score and the player's
     * name. get(0) fails unless the success callback ran before createScoreRecord returned.
     */
    private ScoreDto record(int currentScore) {
        ScoreDto dto = new ScoreDto();
        dto.setCurrentScore(currentScore);
        List<ScoreDto> reported = new ArrayList<>();
        adapter.createScoreRecord("Normal", dto, reported::add, (message, error) -> errors.add(message));
        assertTrue(errors.isEmpty());
        return reported.get(0);
    }

    @Test
    public void firstScoreRecordCountsANewUserAndALowerScoreKeepsTheBest() {
        assertEquals(30, record(30).getBestScore());
        Map<String, Object> stored = read(scorePath(), Map.class);
        assertEquals("Ann", stored.get("playerName"));
        // Numbers read back as a Map come out as Long, hence 30L.
        assertEquals(30L, stored.get("bestScore"));
        assertEquals("Normal", stored.get("level"));
        assertEquals(Long.valueOf(1), read("/singlelevelusers/users/usercount", Long.class));

        // A lower score leaves the best at 30, and the player count stays at 1 because Ann already
        // has a record.
        assertEquals(30, record(10).getBestScore());
        assertEquals(30, ScoreDto.fromMap(read(scorePath(), Map.class)).getBestScore());
        assertEquals(Long.valueOf(1), read("/singlelevelusers/users/usercount", Long.class));

        assertEquals(45, record(45).getBestScore());
        assertEquals(45, ScoreDto.fromMap(read(scorePath(), Map.class)).getBestScore());
    }

    @Test
    public void highScoreTotalsAndFinishedLevelOnlyRise() {
        record(50);
        record(20);
        // The high score is the best of 50 and 20. Score records do not change the totals under
        // /users, which the calls below start from.
        assertEquals(Long.valueOf(50), read("/singlelevelusers/users/highscore", Long.class));

        int[] reported = new int[3];
        FirebaseAdapter.TotalScoreAndLevelCallBack callBack = new FirebaseAdapter.TotalScoreAndLevelCallBack() {
            @Override
            public void maxPoints(int points) {
                reported[0] = points;
            }

            @Override
            public void finalScore(int finalScore) {
                reported[1] = finalScore;
            }

            @Override
            public void levelFinished(int levels) {
                reported[2] = levels;
            }
        };
        adapter.updateTotalScoreAndMaxPoints(40, callBack);
        adapter.updateTotalScoreAndMaxPoints(15, callBack);
        assertEquals(40, reported[0]);
        // Max points keeps the larger, 40 over 15, while the total adds them: 40 + 15 = 55.
        assertEquals(55, reported[1]);
        adapter.updateFinishedLevel(3, callBack);
        adapter.updateFinishedLevel(2, callBack);
        assertEquals(3, reported[2]);
        assertEquals(Long.valueOf(3), read("/users/facebook.com:token-ann/levelFinished", Long.class));

        // createUser reports what is stored and leaves it as it was.
        reported[1] = 0;
        // With Ann already stored, createUser only reports the stored total of 55.
        adapter.createUser(null, callBack);
        assertEquals(55, reported[1]);
        assertEquals(Long.valueOf(55), read("/users/facebook.com:token-ann/totalScore", Long.class));
    }

    @Test
    public void newPlayerIsCountedWhenAskedForTheScoreAndNumberOfPlayers() {
        GdxFIRDatabase.inst().inReference("/singlelevelusers/users/usercount").setValue(4);
        List<Object> summaries = new ArrayList<>();
        // Ann has no score record yet, so this call creates one at level Tough and raises the
        // player count from the seeded 4 to 5.
        adapter.getScoreAndNumberOfPlayers(1, "Tough", summaries::add, (message, error) -> errors.add(message));
        assertEquals(1, summaries.size());
        assertEquals(Long.valueOf(5), read("/singlelevelusers/users/usercount", Long.class));
        Map<String, Object> stored = read(scorePath(), Map.class);
        assertEquals("Tough", stored.get("level"));
    }

    @Test
    public void logoutSignsTheUserOut() {
        assertTrue(adapter.isUserLoggedIn());
        List<Void> done = new ArrayList<>();
        adapter.logout(done::add);
        assertEquals(1, done.size());
        assertFalse(adapter.isUserLoggedIn());
        // Signed out, records are not written.
        adapter.createScoreRecord("Normal", new ScoreDto(), null, null);
        assertNull(read(scorePath(), Map.class));
    }
}
