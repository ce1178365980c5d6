/*
 * Maps Token objects to the SQLite table `Token` for DBFlow. It declares one column property per
 * field, binds field values into insert, update and delete statements in a fixed column order, and
 * reads rows back from a cursor. local_id is the primary key and is stored as TEXT through a
 * UUIDConverter taken from the DatabaseHolder at construction. The SQL strings at the end must
 * keep the same column order and placeholder count as the bind methods, because values are bound
 * by position.
 */
package ir.garmetix.client.Models.ORM;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.converter.TypeConverter;
import com.raizlabs.android.dbflow.converter.UUIDConverter;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.language.property.TypeConvertedProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.UUID;

public final class Token_Table extends ModelAdapter<Token> {

  /**
   * Its converter getter fetches the registered Token_Table instance from FlowManager when it is
   * used, because a static field cannot reach the instance's converter field directly.
   */
  public static final TypeConvertedProperty<String, UUID> local_id = new TypeConvertedProperty<String, UUID>(Token.class, "local_id", true,
    new TypeConvertedProperty.TypeConverterGetter() {
      @Override
      public TypeConverter getTypeConverter(Class<?> modelClass) {
          return ((Token_Table) FlowManager.getInstanceAdapter(modelClass)).global_typeConverterUUIDConverter;
      }
    });

  public static final Property<String> access_token = new Property<String>(Token.class, "access_token");

  public static final Property<String> refresh_token = new Property<String>(Token.class, "refresh_token");

  public static final Property<String> user_id = new Property<String>(Token.class, "user_id");

  public static final Property<String> expires_in = new Property<String>(Token.class, "expires_in");

  /**
   * Same order as the column lists in the insert and update queries below.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{local_id,access_token,refresh_token,user_id,expires_in};

  private final UUIDConverter global_typeConverterUUIDConverter;

  public Token_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    global_typeConverterUUIDConverter = (UUIDConverter) holder.getTypeConverterForClass(UUID.class);
  }

  @Override
  public final Class<Token> getModelClass() {
    return Token.class;
  }

  @Override
  public final Token newInstance() {
    return new Token();
  }

  @Override
  public final Property getProperty(String name) {
    // quoteIfNeeded wraps a bare name in backticks, so both "user_id" and "`user_id`" match a case
    // below. Any other name throws IllegalArgumentException.
    name = QueryBuilder.quoteIfNeeded(name);
    switch (name) {
      case "`local_id`": {
        return local_id;
      }
      case "`access_token`": {
        return access_token;
      }
      case "`refresh_token`": {
        return refresh_token;
      }
      case "`user_id`": {
        return user_id;
      }
      case "`expires_in`": {
        return expires_in;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  @SuppressWarnings("unchecked")
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, Token model) {
    // A null local_id is stored as null rather than passed to the converter.
    values.put("`local_id`", model.local_id != null ? global_typeConverterUUIDConverter.getDBValue(model.local_id) : null);
    values.put("`access_token`", model.access_token);
    values.put("`refresh_token`", model.refresh_token);
    values.put("`user_id`", model.user_id);
    values.put("`expires_in`", model.expires_in);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, Token model, int start) {
    // Positions 1 to 5 are shifted by start, so these values can follow arguments already bound
    // earlier in the same statement.
    statement.bindStringOrNull(1 + start, model.local_id != null ? global_typeConverterUUIDConverter.getDBValue(model.local_id) : null);
    statement.bindStringOrNull(2 + start, model.access_token);
    statement.bindStringOrNull(3 + start, model.refresh_token);
    statement.bindStringOrNull(4 + start, model.user_id);
    statement.bindStringOrNull(5 + start, model.expires_in);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, Token model) {
    // Placeholders 1 to 5 set every column, and placeholder 6 is the WHERE key. The row is
    // therefore found by the same local_id it is given.
    statement.bindStringOrNull(1, model.local_id != null ? global_typeConverterUUIDConverter.getDBValue(model.local_id) : null);
    statement.bindStringOrNull(2, model.access_token);
    statement.bindStringOrNull(3, model.refresh_token);
    statement.bindStringOrNull(4, model.user_id);
    statement.bindStringOrNull(5, model.expires_in);
    statement.bindStringOrNull(6, model.local_id != null ? global_typeConverterUUIDConverter.getDBValue(model.local_id) : null);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, Token model) {
    // Binds the key for the single placeholder in getDeleteStatementQuery.
    statement.bindStringOrNull(1, model.local_id != null ? global_typeConverterUUIDConverter.getDBValue(model.local_id) : null);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, Token model) {
    // getColumnIndex gives -1 when the column is absent. In that case, or when the value is NULL,
    // the converter is given null.
    int index_local_id = cursor.getColumnIndex("local_id");
    if(index_local_id != -1 && !cursor.isNull(index_local_id)) {
      model.local_id = global_typeConverterUUIDConverter.getModelValue(cursor.getString(index_local_id));
    } else {
      model.local_id = global_typeConverterUUIDConverter.getModelValue(null);
    }
    // The string columns are looked up by name, so the cursor's column order does not matter.
    model.access_token = cursor.getStringOrDefault("access_token");
    model.refresh_token = cursor.getStringOrDefault("refresh_token");
    model.user_id = cursor.getStringOrDefault("user_id");
    model.expires_in = cursor.getStringOrDefault("expires_in");
  }

  @Override
  public final boolean exists(Token model, DatabaseWrapper wrapper) {
    // Counts rows matching the primary key clause and reports whether any exist.
    return SQLite.selectCountOf()
    .from(Token.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(Token model) {
    OperatorGroup clause = OperatorGroup.clause();
    // invertProperty gives the column typed as its stored String, so it is compared with the
    // converted UUID string rather than the UUID itself.
    clause.and(local_id.invertProperty().eq(model.local_id != null ? global_typeConverterUUIDConverter.getDBValue(model.local_id) : null));
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Five placeholders, in the order bindToInsertStatement fills them.
    return "INSERT INTO `Token`(`local_id`,`access_token`,`refresh_token`,`user_id`,`expires_in`) VALUES (?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // Every column is TEXT and local_id alone is the primary key; IF NOT EXISTS makes repeated
    // creation do nothing.
    return "CREATE TABLE IF NOT EXISTS `Token`(`local_id` TEXT, `access_token` TEXT, `refresh_token` TEXT, `user_id` TEXT, `expires_in` TEXT, PRIMARY KEY(`local_id`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `Token` WHERE `local_id`=?";
  }

  @Override
  public final String getTableName() {
    return "`Token`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // Six placeholders, matching bindToUpdateStatement; local_id is set to the same value it is
    // matched on.
    return "UPDATE `Token` SET `local_id`=?,`access_token`=?,`refresh_token`=?,`user_id`=?,`expires_in`=? WHERE `local_id`=?";
  }
}
