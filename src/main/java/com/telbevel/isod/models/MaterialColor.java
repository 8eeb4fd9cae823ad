package com.telbevel.isod.models;

import androidx.annotation.NonNull;
import androidx.room.Dao;
import androidx.room.Entity;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.PrimaryKey;
import androidx.room.Query;

import com.telbevel.isod.interfaces.IStringItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A colour offered for materials whose showColor is "1". The last list loaded from the server or
 * the database is kept in memory for the colour picker.
 */
@Entity
public class MaterialColor implements IStringItem {
    @PrimaryKey
    @NonNull
    public String id;

    public String name;

    private static ArrayList<MaterialColor> _materialColors = new ArrayList<>();

    public MaterialColor() {
    }

    public static ArrayList<MaterialColor> get_materialColors() {
        return _materialColors;
    }

    /**
     * A null list is kept as an empty one.
     */
    public static void set_materialColors(ArrayList<MaterialColor> materialColors) {
        _materialColors = materialColors == null ? new ArrayList<>() : materialColors;
    }

    @Override
    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String getText() {
        return name;
    }

    @Dao
    public interface DAO {
        /**
         * Inserting an existing ID replaces that row instead of failing.
         */
        @Insert(onConflict = OnConflictStrategy.REPLACE)
        void insertAll(ArrayList<MaterialColor> materialColors);

        @Query("SELECT * FROM MaterialColor")
        List<MaterialColor> queryMaterialColors();

        default ArrayList<MaterialColor> getMaterialColors() {
            return new ArrayList<>(queryMaterialColors());
        }
    }
}
