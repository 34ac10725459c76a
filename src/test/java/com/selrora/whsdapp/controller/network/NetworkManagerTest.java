/*
 * Checks NetworkManager's observables end to end by blocking on them: authorize, the user
 * agreement read from the network and from the local store, and the charging points cache. Each
 * test turns an Observable into one value or a list with toBlocking(). It then compares both the
 * emitted Result and the state left behind in NetworkManager, Preference and DataBaseGateway. The
 * failing-agreement test makes no authorize call and expects code 401, while the other agreement
 * test authorizes first.
 */
package com.selrora.whsdapp.controller.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.selrora.whsdapp.AppTest;
import com.selrora.whsdapp.controller.database.DataBaseGateway;
import com.selrora.whsdapp.controller.preference.Preference;
import com.selrora.whsdapp.model.ChargingPoint;
import com.selrora.whsdapp.model.UserAgreement;
import com.selrora.whsdapp.model.network.Credentials;
import com.selrora.whsdapp.model.network.Result;

import org.junit.Test;

import java.util.List;

public class NetworkManagerTest extends AppTest {

    /**
     * getInstance() returns the shared NetworkManager, but the token checks below go through
     * static getters, so they read whatever state authorize wrote.
     */
    private final NetworkManager manager = NetworkManager.getInstance();

    @Test
    public void authorizeStoresTheToken() {
        Result<String> result = manager.authorize(new Credentials(LOGIN, PASSWORD)).toBlocking().single();

        assertTrue(result.isSuccessful());
        // A successful authorize must leave the token in two places, NetworkManager's own copy and
        // the Preference copy, and both must equal the Result's data.
        assertEquals(result.getData(), NetworkManager.getToken());
        assertEquals(result.getData(), Preference.getToken());
        assertFalse(NetworkManager.isUserUnAuthorized());
    }

    @Test
    public void aWrongPasswordGivesTheCredentialsError() {
        Result<String> result = manager.authorize(new Credentials(LOGIN, "wrong")).toBlocking().single();

        // A wrong password yields a Result carrying error code 15 rather than data, and leaves the
        // user flagged unauthorized.
        assertEquals(15, result.getError().getCode());
        assertTrue(NetworkManager.isUserUnAuthorized());
    }

    @Test
    public void theAgreementLandsInTheDatabaseAndComesBackFromIt() {
        manager.authorize(new Credentials(LOGIN, PASSWORD)).toBlocking().single();

        // toList() gathers every Result the call emits, so the anyMatch below passes whichever one
        // of them carries the contract.
        List<Result<UserAgreement>> results = manager.getUserAgreement().toList().toBlocking().single();

        // The database copy is checked apart from the emitted Results, and getLocalUserAgreement
        // then reads it back, so the network answer must have been written before the chain
        // completed.
        UserAgreement stored = DataBaseGateway.getInstance().getUserAgreement();
        assertEquals("10245-001245", stored.getContractNumber());
        assertEquals(1520.5f, stored.getRemainder(), 0.001f);
        assertTrue(results.stream().anyMatch(r -> r.getData() != null
                && "10245-001245".equals(r.getData().getContractNumber())));
        assertEquals("10245-001245",
                manager.getLocalUserAgreement().toBlocking().single().getData().getContractNumber());
    }

    @Test
    public void aFailedAgreementCallReachesTheSubscriberAsAnErrorResult() {
        Result<UserAgreement> result = manager.userAgreement().toBlocking().single();

        assertFalse(result.isSuccessful());
        assertEquals(401, result.getError().getCode());
        assertNull(result.getData());
    }

    @Test
    public void chargingPointsComeFromTheNetworkOnlyWhenTheCacheIsOlderThanADay() {
        long now = System.currentTimeMillis() / 1000;

        // now - 86400 + 60 puts the last update 60 seconds inside the one-day window, so the cache
        // counts as fresh and only one Result, with an empty list, arrives.
        Preference.setEntryExitPointsLastUpdate(now - 24 * 60 * 60 + 60);
        List<Result<List<ChargingPoint>>> fresh = manager.chargingPoints().toList().toBlocking().single();
        assertEquals(1, fresh.size());
        assertTrue(fresh.get(0).getData().isEmpty());

        // now - 86400 - 60 is 60 seconds past the window. Two Results arrive, the first with 11
        // points, the database then holds 11, and the stored update stamp moves to at least now.
        Preference.setEntryExitPointsLastUpdate(now - 24 * 60 * 60 - 60);
        List<Result<List<ChargingPoint>>> expired = manager.chargingPoints().toList().toBlocking().single();
        assertEquals(2, expired.size());
        assertEquals(11, expired.get(0).getData().size());
        assertEquals(11, DataBaseGateway.getInstance().getChargingPoints().size());
        assertTrue(Preference.getEntryExitPointsLastUpdate() >= now);
    }
}
