/*
 * JUnit tests that load the compiled plugin from target/classes into a fresh Server and drive it
 * as a player would: by commands, by placing and right-clicking signs, and by melee hits. They
 * then check chat and console text, item lore and enchantments, damage, and potion effects. Every
 * test calls ativar first. ativar builds a new Server rooted at the rule's temporary folder, and
 * that constructor makes it the static Bukkit server that performCommand reaches. Assertions
 * compare exact color-coded strings, so any change to the plugin's messages must be matched here.
 */
package com.norbelix.cenchants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CustomEnchantmentsTest
{
  /**
   * Each test gets a new empty folder, so no config.yml carries over between tests. A file written
   * before ativar survives, because saveDefaultConfig will not overwrite it.
   */
  @Rule
  public TemporaryFolder plugins = new TemporaryFolder();
  private Server server;
  /**
   * This is the live message list of the console, taken after the Server is built. It therefore
   * belongs to that test's server and also grows with later sends.
   */
  private List<String> console;

  private void ativar() throws Exception
  {
    server = new Server(plugins.getRoot());
    // Loads straight from the compiled classes, so plugin.yml and config.yml must already be in
    // target/classes.
    server.loadPlugin(new File("target/classes"));
    console = Bukkit.getConsoleSender().messages;
  }

  private Player jogador(Material material, String... permissoes)
  {
    Player jogador = new Player();
    jogador.itemInHand = new ItemStack(material);
    jogador.permissions.addAll(Arrays.asList(permissoes));
    return jogador;
  }

  private Player espadachim()
  {
    return jogador(Material.DIAMOND_SWORD, "cenchant.use", "cenchant.enchant.forca", "cenchant.enchant.veneno");
  }

  /**
   * Returns only the newest message, and throws if the player has received none.
   */
  private String resposta(Player jogador, String comando)
  {
    jogador.performCommand(comando);
    return jogador.messages.get(jogador.messages.size() - 1);
  }

  /**
   * Fires the change event, then a right-click on a block holding the same Sign, so the click sees
   * the lines the change handler rewrote. It returns the first three lines joined by spaces.
   */
  private String placa(Player jogador, String... linhas) throws Exception
  {
    Sign placa = new Sign(linhas);
    server.getPluginManager().callEvent(new SignChangeEvent(jogador, placa));
    server.getPluginManager().callEvent(new PlayerInteractEvent(jogador, Action.RIGHT_CLICK_BLOCK, new Block(Material.WALL_SIGN, placa)));
    return placa.getLine(0) + " " + placa.getLine(1) + " " + placa.getLine(2);
  }

  /**
   * Base damage is 4. The return value is whatever the listeners left in the event.
   */
  private double golpe(Player jogador, LivingEntity mob) throws Exception
  {
    EntityDamageByEntityEvent golpe = new EntityDamageByEntityEvent(jogador, mob, 4);
    server.getPluginManager().callEvent(golpe);
    return golpe.getDamage();
  }

  @Test
  public void ativarEscreveArquivosERegistraEnchants() throws Exception
  {
    ativar();
    File dados = new File(plugins.getRoot(), "CustomEnchantments");
    assertTrue(new File(dados, "config.yml").exists() && new File(dados, "messages.yml").exists());
    assertTrue(console.containsAll(Arrays.asList("§f[§aCE§f] §bEnchant Veneno carregado(ID 69, TIPO: effect)!",
      "§f[§aCE§f] §bEnchant Forca carregado(ID 70, TIPO: moredamage)!")));
  }

  @Test
  public void linhaMalformadaNaoCarregaEAsOutrasSim() throws Exception
  {
    // The config is written before ativar. Veneno is absent, and the first entry has max:tres, a
    // non-number. That entry must fail while Forca still loads.
    Files.write(new File(plugins.newFolder("CustomEnchantments"), "config.yml").toPath(), Arrays.asList("Enchants:",
      "- nome:Quebrado tipo:effect efeito:POISON max:tres tempo:60", "- nome:Forca tipo:moredamage dano:2 max:5"));
    ativar();
    assertTrue(console.containsAll(Arrays.asList("§f[§aCE§f] §cEnchant Quebrado nao pode ser carrregado!",
      "§f[§aCE§f] §bEnchant Forca carregado(ID 70, TIPO: moredamage)!")));
  }

  @Test
  public void comandoEncantaAArmaNaMao() throws Exception
  {
    ativar();
    Player jogador = espadachim();
    assertEquals("§aEnchant FORCA nivel 2 adicionado ao seu item!", resposta(jogador, "cenchant Forca 2"));
    // The map holds exactly one enchantment, at level 2.
    assertEquals("[2]", jogador.itemInHand.getEnchantments().values().toString());
    jogador.performCommand("cenchant veneno 1");
    // Veneno was added after Forca but is expected to come first in the lore.
    assertEquals(Arrays.asList("§7Veneno I", "§7Forca II"), jogador.itemInHand.getItemMeta().getLore());
  }

  @Test
  public void respostasDoComando() throws Exception
  {
    ativar();
    // Both a player with no permissions and a player with only cenchant.use get the same refusal.
    assertEquals("§cVoce nao tem permissao!", resposta(jogador(Material.DIAMOND_SWORD), "cenchant forca 2"));
    assertEquals("§cVoce nao tem permissao!", resposta(jogador(Material.DIAMOND_SWORD, "cenchant.use"), "cenchant forca 2"));
    // The console's hasPermission always returns true, so this line comes only from the
    // player-only check.
    server.dispatchCommand(Bukkit.getConsoleSender(), "cenchant forca 2");
    assertEquals("§cSomente jogadores podem usar esse comando!", console.get(console.size() - 1));
    // A STICK holder who has both permissions is refused for the item, not for permission.
    assertEquals("§cEsse enchant nao pode ser aplicado nesse item!",
      resposta(jogador(Material.STICK, "cenchant.use", "cenchant.enchant.forca"), "cenchant forca 2"));

    Player jogador = espadachim();
    jogador.performCommand("cenchant forca");
    assertEquals("[§cUse: /cenchant <enchant> <nivel>, §bEnchants:]", jogador.messages.subList(0, 2).toString());
    // The names may come in either order, so both joins are accepted.
    assertTrue(Arrays.asList("Veneno, Forca", "Forca, Veneno").contains(jogador.messages.get(2)));
    assertEquals("§cEsse enchant nao existe!", resposta(jogador, "cenchant raio 2"));
    assertEquals("§cNivel invalido!", resposta(jogador, "cenchant forca dois"));
    // Level 6 fails with this text, while level 2 succeeds on the next line.
    assertEquals("§cNao foi possivel encantar :(", resposta(jogador, "cenchant forca 6"));
    jogador.performCommand("cenchant forca 2");
    assertEquals("§cSeu item ja tem esse enchant nesse nivel!", resposta(jogador, "cenchant forca 2"));
  }

  @Test
  public void placaColocadaEClicada() throws Exception
  {
    ativar();
    Player jogador = espadachim();
    assertEquals("§a[CEnchant] §aveneno §a3", placa(jogador, "[CENCHANT]", "VENENO", "3", ""));
    assertEquals(Arrays.asList("§7Veneno III"), jogador.itemInHand.getItemMeta().getLore());
    // An empty level line is expected to become level 1.
    assertEquals("§a[CEnchant] §aforca §a1", placa(jogador, "[CENCHANT]", "Forca", "", ""));
    assertEquals("[CENCHANT] Raio 2", placa(jogador, "[CENCHANT]", "Raio", "2", ""));
    // Index 2 assumes each of the two earlier placements sent exactly one message. The unknown
    // enchant leaves the sign text untouched.
    assertEquals("§cEsse enchant nao existe!", jogador.messages.get(2));
  }

  @Test
  public void golpeComEnchantsDaDanoOuEfeito() throws Exception
  {
    ativar();
    Player jogador = espadachim();
    LivingEntity mob = new LivingEntity();
    // With no enchant the hit keeps its 4 damage; delta 0 demands an exact match.
    assertEquals(4, golpe(jogador, mob), 0);
    jogador.performCommand("cenchant forca 3");
    // Forca 3 adds 2 per level: 4 + 2 * 3 = 10. It adds no effect, as the next assertion checks.
    assertEquals(4 + 2 * 3, golpe(jogador, mob), 0);
    assertTrue(mob.effects.isEmpty());

    // A fresh sword drops Forca, so the next hit tests Veneno alone.
    jogador.itemInHand = new ItemStack(Material.DIAMOND_SWORD);
    jogador.performCommand("cenchant veneno 2");
    golpe(jogador, mob);
    // Veneno 2 is expected to give POISON for 120 ticks with amplifier 1. Index 0 works because
    // the Forca hits added no effect.
    assertEquals("POISON 120 1", mob.effects.get(0).type + " " + mob.effects.get(0).duration + " " + mob.effects.get(0).amplifier);
  }
}
