/*
 * Maps Person objects to rows of the Person table for DBFlow. Each static Property names one
 * column, and the binding, cursor and query methods all use the same fourteen columns in the same
 * order. Rows are keyed by local_id, a UUID stored as TEXT through the UUIDConverter that the
 * constructor takes from the DatabaseHolder. The insert SQL, ALL_COLUMN_PROPERTIES,
 * bindToInsertStatement and bindToUpdateStatement must list columns in matching order, because
 * values reach the ? slots by position. Adding a column means changing each of them, plus the
 * creation query, getProperty and loadFromCursor.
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

/**
 * DBFlow adapter between Person and the Person table. Only the fourteen columns in
 * ALL_COLUMN_PROPERTIES are stored. Other Person fields are never written or read here, so they do
 * not survive a save and reload.
 */
public final class Person_Table extends ModelAdapter<Person> {
  /**
   * The key column. Its getter finds this adapter through FlowManager and hands back the adapter's
   * UUIDConverter, so the converter is looked up when a query needs it, not when the static field
   * is built.
   */
  public static final TypeConvertedProperty<String, UUID> local_id =
      new TypeConvertedProperty<String, UUID>(
      (Class<?>) Person.class, "local_id",
      true,
      new TypeConvertedProperty.TypeConverterGetter() {
  @Override
  public TypeConverter getTypeConverter(
      Class<?> modelClass) {
    // The cast to Person_Table means modelClass must resolve to this adapter, or a
    // ClassCastException is thrown.
    return ((Person_Table) FlowManager.getInstanceAdapter(modelClass)).global_typeConverterUUIDConverter;
  }
});

  /**
   * Each remaining column is a plain String property, and its name must match the column name used
   * in the SQL strings below.
   */
  public static final Property<String> fName = new Property<String>(Person.class, "fName");

  public static final Property<String> lName = new Property<String>(Person.class, "lName");

  public static final Property<String> userName = new Property<String>(Person.class, "userName");

  public static final Property<String> phoneNumber = new Property<String>(Person.class, "phoneNumber");

  public static final Property<String> Password = new Property<String>(Person.class, "Password");

  public static final Property<String> ConfirmPassword = new Property<String>(Person.class, "ConfirmPassword");

  public static final Property<String> nationalCode = new Property<String>(Person.class, "nationalCode");

  public static final Property<String> address = new Property<String>(Person.class, "address");

  public static final Property<String> base64Image = new Property<String>(Person.class, "base64Image");

  public static final Property<String> email = new Property<String>(Person.class, "email");

  public static final Property<String> id = new Property<String>(Person.class, "id");

  public static final Property<String> mobileNumber = new Property<String>(Person.class, "mobileNumber");

  public static final Property<String> inviteCode = new Property<String>(Person.class, "inviteCode");

  /**
   * The order here matches the INSERT column list and the bind slot numbers, and
   * getAllColumnProperties returns this same array.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{local_id,fName,lName,userName,phoneNumber,Password,ConfirmPassword,nationalCode,address,base64Image,email,id,mobileNumber,inviteCode};

  /**
   * Set once in the constructor and used by every bind, load and key method to turn local_id
   * between a UUID and its TEXT form.
   */
  private final UUIDConverter global_typeConverterUUIDConverter;

  public Person_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    // The cast assumes the holder's converter for UUID is a UUIDConverter, and any other type
    // there throws ClassCastException when the adapter is built.
    global_typeConverterUUIDConverter = (UUIDConverter) holder.getTypeConverterForClass(UUID.class);
  }

  @Override
  public final Class<Person> getModelClass() {
    return Person.class;
  }

  @Override
  public final String getTableName() {
    return "`Person`";
  }

  @Override
  public final Person newInstance() {
    return new Person();
  }

  @Override
  public final Property getProperty(String name) {
    // Quotes the name with backticks when needed, so "fName" and "`fName`" both reach the same
    // case below.
    String columnName = QueryBuilder.quoteIfNeeded(name);
    switch (columnName) {
      case "`local_id`": {
        return local_id;
      }
      case "`fName`": {
        return fName;
      }
      case "`lName`": {
        return lName;
      }
      case "`userName`": {
        return userName;
      }
      case "`phoneNumber`": {
        return phoneNumber;
      }
      case "`Password`": {
        return Password;
      }
      case "`ConfirmPassword`": {
        return ConfirmPassword;
      }
      case "`nationalCode`": {
        return nationalCode;
      }
      case "`address`": {
        return address;
      }
      case "`base64Image`": {
        return base64Image;
      }
      case "`email`": {
        return email;
      }
      case "`id`": {
        return id;
      }
      case "`mobileNumber`": {
        return mobileNumber;
      }
      case "`inviteCode`": {
        return inviteCode;
      }
      // Any name outside the fourteen columns throws instead of returning null.
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues contentValues, Person model) {
    // Each column is put under its quoted name, and a null field is stored as NULL. For local_id
    // the check skips the converter when the UUID is null.
    contentValues.put("`local_id`", model.local_id != null ? global_typeConverterUUIDConverter.getDBValue(model.local_id) : null);
    contentValues.put("`fName`", model.fName != null ? model.fName : null);
    contentValues.put("`lName`", model.lName != null ? model.lName : null);
    contentValues.put("`userName`", model.userName != null ? model.userName : null);
    contentValues.put("`phoneNumber`", model.phoneNumber != null ? model.phoneNumber : null);
    contentValues.put("`Password`", model.Password != null ? model.Password : null);
    contentValues.put("`ConfirmPassword`", model.ConfirmPassword != null ? model.ConfirmPassword : null);
    contentValues.put("`nationalCode`", model.nationalCode != null ? model.nationalCode : null);
    contentValues.put("`address`", model.address != null ? model.address : null);
    contentValues.put("`base64Image`", model.base64Image != null ? model.base64Image : null);
    contentValues.put("`email`", model.email != null ? model.email : null);
    contentValues.put("`id`", model.id != null ? model.id : null);
    contentValues.put("`mobileNumber`", model.mobileNumber != null ? model.mobileNumber : null);
    contentValues.put("`inviteCode`", model.inviteCode != null ? model.inviteCode : null);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement sqLiteStatement, Person model,
      int start) {
    // Slots are 1-based and shifted by start, so with start 0 local_id binds to slot 1 and
    // inviteCode to slot 14, matching the ? order in getCompiledStatementQuery.
    sqLiteStatement.bindStringOrNull(1 + start, model.local_id != null ? global_typeConverterUUIDConverter.getDBValue(model.local_id) : null);
    sqLiteStatement.bindStringOrNull(2 + start, model.fName != null ? model.fName : null);
    sqLiteStatement.bindStringOrNull(3 + start, model.lName != null ? model.lName : null);
    sqLiteStatement.bindStringOrNull(4 + start, model.userName != null ? model.userName : null);
    sqLiteStatement.bindStringOrNull(5 + start, model.phoneNumber != null ? model.phoneNumber : null);
    sqLiteStatement.bindStringOrNull(6 + start, model.Password != null ? model.Password : null);
    sqLiteStatement.bindStringOrNull(7 + start, model.ConfirmPassword != null ? model.ConfirmPassword : null);
    sqLiteStatement.bindStringOrNull(8 + start, model.nationalCode != null ? model.nationalCode : null);
    sqLiteStatement.bindStringOrNull(9 + start, model.address != null ? model.address : null);
    sqLiteStatement.bindStringOrNull(10 + start, model.base64Image != null ? model.base64Image : null);
    sqLiteStatement.bindStringOrNull(11 + start, model.email != null ? model.email : null);
    sqLiteStatement.bindStringOrNull(12 + start, model.id != null ? model.id : null);
    sqLiteStatement.bindStringOrNull(13 + start, model.mobileNumber != null ? model.mobileNumber : null);
    sqLiteStatement.bindStringOrNull(14 + start, model.inviteCode != null ? model.inviteCode : null);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement sqLiteStatement, Person model) {
    // Slots 1 to 14 fill the SET list, and slot 15 fills the WHERE clause. Both use the current
    // local_id, so the row's key stays the same.
    sqLiteStatement.bindStringOrNull(1, model.local_id != null ? global_typeConverterUUIDConverter.getDBValue(model.local_id) : null);
    sqLiteStatement.bindStringOrNull(2, model.fName != null ? model.fName : null);
    sqLiteStatement.bindStringOrNull(3, model.lName != null ? model.lName : null);
    sqLiteStatement.bindStringOrNull(4, model.userName != null ? model.userName : null);
    sqLiteStatement.bindStringOrNull(5, model.phoneNumber != null ? model.phoneNumber : null);
    sqLiteStatement.bindStringOrNull(6, model.Password != null ? model.Password : null);
    sqLiteStatement.bindStringOrNull(7, model.ConfirmPassword != null ? model.ConfirmPassword : null);
    sqLiteStatement.bindStringOrNull(8, model.nationalCode != null ? model.nationalCode : null);
    sqLiteStatement.bindStringOrNull(9, model.address != null ? model.address : null);
    sqLiteStatement.bindStringOrNull(10, model.base64Image != null ? model.base64Image : null);
    sqLiteStatement.bindStringOrNull(11, model.email != null ? model.email : null);
    sqLiteStatement.bindStringOrNull(12, model.id != null ? model.id : null);
    sqLiteStatement.bindStringOrNull(13, model.mobileNumber != null ? model.mobileNumber : null);
    sqLiteStatement.bindStringOrNull(14, model.inviteCode != null ? model.inviteCode : null);
    sqLiteStatement.bindStringOrNull(15, model.local_id != null ? global_typeConverterUUIDConverter.getDBValue(model.local_id) : null);
  }

  /**
   * Binds only the key to the single ? in getDeleteStatementQuery. A null local_id binds NULL, and
   * in SQLite `local_id`=NULL matches no row.
   */
  @Override
  public final void bindToDeleteStatement(DatabaseStatement sqLiteStatement, Person model) {
    sqLiteStatement.bindStringOrNull(1, model.local_id != null ? global_typeConverterUUIDConverter.getDBValue(model.local_id) : null);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, Person model) {
    // Finds local_id by column index, so a missing column (-1) and a SQL NULL both take the null
    // branch.
    int index_local_id = cursor.getColumnIndex("local_id");
    if(index_local_id != -1 && !cursor.isNull(index_local_id)) {
      model.local_id = global_typeConverterUUIDConverter.getModelValue(cursor.getString(index_local_id));
    } else {
      // Even for a missing or NULL column, local_id is reassigned to whatever the converter gives
      // for null, so an earlier value on a reused model is replaced.
      model.local_id = global_typeConverterUUIDConverter.getModelValue(null);
    }
    // The other columns are read by name through getStringOrDefault, so the result does not depend
    // on column position in the cursor.
    model.fName = cursor.getStringOrDefault("fName");
    model.lName = cursor.getStringOrDefault("lName");
    model.userName = cursor.getStringOrDefault("userName");
    model.phoneNumber = cursor.getStringOrDefault("phoneNumber");
    model.Password = cursor.getStringOrDefault("Password");
    model.ConfirmPassword = cursor.getStringOrDefault("ConfirmPassword");
    model.nationalCode = cursor.getStringOrDefault("nationalCode");
    model.address = cursor.getStringOrDefault("address");
    model.base64Image = cursor.getStringOrDefault("base64Image");
    model.email = cursor.getStringOrDefault("email");
    model.id = cursor.getStringOrDefault("id");
    model.mobileNumber = cursor.getStringOrDefault("mobileNumber");
    model.inviteCode = cursor.getStringOrDefault("inviteCode");
  }

  /**
   * Looks for a row with this model's local_id, using the clause from getPrimaryConditionClause
   * and the given wrapper.
   */
  @Override
  public final boolean exists(Person model, DatabaseWrapper wrapper) {
    return SQLite.selectCountOf()
    .from(Person.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(Person model) {
    OperatorGroup clause = OperatorGroup.clause();
    // invertProperty gives the underlying String column, so the comparison uses the converted TEXT
    // form of the UUID, not the UUID object.
    clause.and(local_id.invertProperty().eq(model.local_id != null ? global_typeConverterUUIDConverter.getDBValue(model.local_id) : null));
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Lists fourteen columns with fourteen ? marks, and this order sets the slot
    // bindToInsertStatement must use for each field.
    return "INSERT INTO `Person`(`local_id`,`fName`,`lName`,`userName`,`phoneNumber`,`Password`,`ConfirmPassword`,`nationalCode`,`address`,`base64Image`,`email`,`id`,`mobileNumber`,`inviteCode`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // Every column is TEXT and local_id is the only key. IF NOT EXISTS leaves an existing table as
    // it is, so this string alone adds no columns to an older table.
    return "CREATE TABLE IF NOT EXISTS `Person`(`local_id` TEXT, `fName` TEXT, `lName` TEXT, `userName` TEXT, `phoneNumber` TEXT, `Password` TEXT, `ConfirmPassword` TEXT, `nationalCode` TEXT, `address` TEXT, `base64Image` TEXT, `email` TEXT, `id` TEXT, `mobileNumber` TEXT, `inviteCode` TEXT, PRIMARY KEY(`local_id`))";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // SET lists all fourteen columns, local_id included, and WHERE takes a fifteenth value, so
    // bindToUpdateStatement fills slots 1 to 15.
    return "UPDATE `Person` SET `local_id`=?,`fName`=?,`lName`=?,`userName`=?,`phoneNumber`=?,`Password`=?,`ConfirmPassword`=?,`nationalCode`=?,`address`=?,`base64Image`=?,`email`=?,`id`=?,`mobileNumber`=?,`inviteCode`=? WHERE `local_id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `Person` WHERE `local_id`=?";
  }
}
