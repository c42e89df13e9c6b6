/*
 * Maps User to the USER table, five TEXT columns and no primary key. bindValues writes the fields
 * to statement slots 1 to 5 in column order. readEntity reads them back from the cursor at offset
 * in the same order, and Properties gives the same order as ordinals, so all three must change
 * together. The key methods return null or false, so a stored user has no key; rows are reached
 * only through queries or whole-table operations.
 */
package com.miletra.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "USER".
 */
public class UserDao extends AbstractDao<User, Void> {

    public static final String TABLENAME = "USER";

    /**
     * Properties of entity User.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The arguments are the ordinal, Java type, field name, whether it is the primary key
         * (false for all five) and the column name.
         */
        public final static Property Pkid = new Property(0, String.class, "pkid", false, "PKID");
        public final static Property UserToken = new Property(1, String.class, "userToken", false, "USER_TOKEN");
        public final static Property NickName = new Property(2, String.class, "nickName", false, "NICK_NAME");
        public final static Property HeadImg = new Property(3, String.class, "headImg", false, "HEAD_IMG");
        public final static Property Sign = new Property(4, String.class, "sign", false, "SIGN");
    }

    public UserDao(DaoConfig config) {
        super(config);
    }

    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS "USER" (...),
        // which does nothing if the table exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"USER\" (" +
                "\"PKID\" TEXT," + // 0: pkid
                "\"USER_TOKEN\" TEXT," + // 1: userToken
                "\"NICK_NAME\" TEXT," + // 2: nickName
                "\"HEAD_IMG\" TEXT," + // 3: headImg
                "\"SIGN\" TEXT);"); // 4: sign
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true this builds DROP TABLE IF EXISTS "USER", so a missing table raises no
        // error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, User entity) {
        // Old bindings are cleared first. A null field is then skipped, which leaves its slot
        // unbound and stores NULL.
        stmt.clearBindings();
        // The array order matches the Properties ordinals. Index i binds to slot i + 1 because SQL
        // statement parameters count from 1.
        String[] values = {entity.getPkid(), entity.getUserToken(), entity.getNickName(), entity.getHeadImg(), entity.getSign()};
        for (int i = 0; i < values.length; i++) {
            if (values[i] != null) {
                stmt.bindString(i + 1, values[i]);
            }
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, User entity) {
        // Wraps the raw statement so both overloads bind through the same code.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // There is no key column, so no key is read.
        return null;
    }

    @Override
    public User readEntity(Cursor cursor, int offset) {
        User entity = new User();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, User entity, int offset) {
        // offset is where this entity's columns start in the cursor row. Each column is checked
        // for NULL first, so a null field reads back as null.
        entity.setPkid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUserToken(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setNickName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setHeadImg(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSign(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    /**
     * With no key column, the rowId SQLite assigns on insert isn't kept in the entity.
     */
    @Override
    protected final Void updateKeyAfterInsert(User entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }

    @Override
    public Void getKey(User entity) {
        return null;
    }

    @Override
    public boolean hasKey(User entity) {
        // false for every user, since User has no key field.
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Users can still be updated through this DAO, though an entity has no key to identify its
        // row.
        return true;
    }
}
