// Exemplo: o servidor stand-in carrega o plugin de run/plugins e um jogador o usa.
import java.io.File;
import java.util.Arrays;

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

public class Exemplo
{
  /**
   * Runs one enchant by command and one by sign on the same sword, then hits a mob and prints
   * damage and effect.
   */
  public static void main(String[] args) throws Exception
  {
    // The constructor makes this the static Bukkit server, which performCommand uses, so it must
    // come before any player command.
    Server server = new Server(new File("run/plugins"));
    // Loading enables the plugin, which writes its config under run/plugins.
    server.loadPlugin(new File("run/plugins/CustomEnchantments.jar"));
    Player jogador = new Player();
    // Without cenchant.use and the per-enchant permission, the commands and the sign are refused.
    jogador.permissions.addAll(Arrays.asList("cenchant.use", "cenchant.enchant.forca", "cenchant.enchant.veneno"));
    jogador.itemInHand = new ItemStack(Material.DIAMOND_SWORD);
    jogador.performCommand("cenchant");
    jogador.performCommand("cenchant forca 2");
    // Four lines are given, since the Sign keeps only the lines passed in.
    Sign placa = new Sign("[CENCHANT]", "VENENO", "3", "");
    server.getPluginManager().callEvent(new SignChangeEvent(jogador, placa));
    System.out.println("placa: " + placa.getLine(0) + " " + placa.getLine(1) + " " + placa.getLine(2));
    // The right-click uses the same Sign, whose lines the change event may already have rewritten.
    server.getPluginManager().callEvent(new PlayerInteractEvent(jogador, Action.RIGHT_CLICK_BLOCK, new Block(Material.SIGN_POST, placa)));
    System.out.println("lore: " + jogador.itemInHand.getItemMeta().getLore() + "\njogador recebeu: " + jogador.messages);
    LivingEntity mob = new LivingEntity();
    // By the test's rule of 4 plus 2 per Forca level, Forca 2 should make this hit 8.
    EntityDamageByEntityEvent golpe = new EntityDamageByEntityEvent(jogador, mob, 4);
    server.getPluginManager().callEvent(golpe);
    // get(0) throws if no effect was added, for example when the sign was refused.
    System.out.println("golpe: dano 4 -> " + golpe.getDamage() + ", efeito no mob: "
      + mob.effects.get(0).type + " " + mob.effects.get(0).duration + " ticks");
  }
}
