/*
 * Holds the database file name and schema version used by DataBaseHelper, plus shared column and
 * table name strings for queries.
 */
package com.selrora.whsdapp.controller.database;

public class DataBaseUtils {

    public static final String DATABASE_NAME = "zsd";
    /**
     * The highest step in DataBaseHelper.onUpgrade checks prevVersion < 25, so this value and
     * those steps change together.
     */
    public static final int DATABASE_VERSION = 25;

    public static final String USER_AGREEMENT_TABLE = "UserAgreement";

    public static final String ID = "id";
    public static final String UP_ID = "up_id";

    public static final String DOG_ID = "dogId";

    public static final String CONTRACT_NUMBER = "contractNumber";
    public static final String CONTRACT_ID = "contractId";
    public static final String CONTRACT_DATE = "contractDate";
    public static final String STATUS = "status";
    public static final String STATUS_REF = "statusRef";
    public static final String PARTY_ID = "partyId";
    public static final String REMAINDER = "remainder";

    public static final String BILL = "bill";
}
